/*
 * An icon row layout unit: ordered item references that the adapter places by column, plus an
 * optional position limit read from mP.
 */
package com.ixtenix.gamewall.configuration;

import java.util.List;

public class IconConfiguration extends UnitConfiguration {

    private final int maxPositions;
    /**
     * Order matters: an item's index in this list becomes its column index when the row is bound.
     */
    private final List<IconItemConfiguration> items;

    public IconConfiguration(int maxPositions, List<IconItemConfiguration> items) {
        this.maxPositions = maxPositions;
        this.items = items;
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.ICONS;
    }

    /** -1 when the unit sets no limit of its own. */
    public int getMax_positions() {
        return maxPositions;
    }

    public List<IconItemConfiguration> getItems() {
        return items;
    }
}
