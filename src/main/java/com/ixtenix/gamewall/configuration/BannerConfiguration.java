/*
 * A banner layout unit; the adapter uses only its first item's id and drops the row when no data
 * item has that id.
 */
package com.ixtenix.gamewall.configuration;

import java.util.List;

public class BannerConfiguration extends UnitConfiguration {

    private final List<IconItemConfiguration> items;

    public BannerConfiguration(List<IconItemConfiguration> items) {
        this.items = items;
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.BANNER;
    }

    public List<IconItemConfiguration> getItems() {
        return items;
    }
}
