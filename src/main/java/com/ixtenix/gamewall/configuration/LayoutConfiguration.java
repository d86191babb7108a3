/*
 * The ordered layout units from the l array; list order is the row order and the source of the
 * items' rowIdx values.
 */
package com.ixtenix.gamewall.configuration;

import java.util.List;

public class LayoutConfiguration {

    private final List<UnitConfiguration> unitConfigurationsList;

    public LayoutConfiguration(List<UnitConfiguration> unitConfigurationsList) {
        this.unitConfigurationsList = unitConfigurationsList;
    }

    public List<UnitConfiguration> getUnitConfigurationsList() {
        return unitConfigurationsList;
    }
}
