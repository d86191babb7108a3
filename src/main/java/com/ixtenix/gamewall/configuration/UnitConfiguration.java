/*
 * The base of the layout units; UnitType ordinals double as adapter view types.
 */
package com.ixtenix.gamewall.configuration;

public abstract class UnitConfiguration {

    public enum UnitType { BANNER, ICONS, VIDEO }

    public enum SlotPlan { NATIVE_AD, CP, MINI_GAME }

    public abstract UnitType getUnitType();
}
