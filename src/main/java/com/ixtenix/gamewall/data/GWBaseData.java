/*
 * Fields shared by app, offer and mini-game items. It holds identity and display data parsed from
 * JSON, a type enum set by subclasses, and a row and column position that the adapter writes when
 * it binds an icon row.
 */
package com.ixtenix.gamewall.data;

public class GWBaseData {

    public enum ItemType { APP, CP, MINI_GAME, EXTERNAL }

    public enum BadgeType { NOTIFICATION }

    private String id;
    private String appId;
    private String name;
    private String iconUrl;
    /**
     * Null when the JSON has no b key.
     */
    private BadgeType badgeType;
    private ItemType type;
    /**
     * Both stay -1 until the item is bound in an icon row. rowIdx counts all layout units,
     * including left-out ones, and colIdx is the configured slot.
     */
    private int rowIdx = -1;
    private int colIdx = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public BadgeType getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(BadgeType badgeType) {
        this.badgeType = badgeType;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }

    public int getColIdx() {
        return colIdx;
    }

    public void setColIdx(int colIdx) {
        this.colIdx = colIdx;
    }
}
