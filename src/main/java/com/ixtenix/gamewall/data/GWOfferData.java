/*
 * A wall item of type CP that carries two URL strings, a click URL and an action URL.
 */
package com.ixtenix.gamewall.data;

public class GWOfferData extends GWBaseData {

    /**
     * Both URLs stay null until their setters run, and nothing here checks their form.
     */
    private String clickUrl;
    private String actionUrl;

    public GWOfferData() {
        setType(ItemType.CP);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
