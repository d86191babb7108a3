/*
 * A video layout unit with its slot plan; the adapter keeps the row only when the plan includes
 * NATIVE_AD and a native ad is available.
 */
package com.ixtenix.gamewall.configuration;

import java.util.List;

public class VideoConfiguration extends UnitConfiguration {

    private final List<SlotPlan> slotPlanList;

    public VideoConfiguration(List<SlotPlan> slotPlanList) {
        this.slotPlanList = slotPlanList;
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.VIDEO;
    }

    public List<SlotPlan> getSlotPlanList() {
        return slotPlanList;
    }
}
