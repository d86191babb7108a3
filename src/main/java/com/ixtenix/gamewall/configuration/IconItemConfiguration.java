/*
 * An immutable reference from a layout unit to a data item by id, with an optional title; the
 * adapter matches the id against GWBaseData ids.
 */
package com.ixtenix.gamewall.configuration;

public class IconItemConfiguration {

    private final String id;
    private final String title;

    public IconItemConfiguration(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    /** "" when the unit gives no title. */
    public String getTitle() {
        return title;
    }
}
