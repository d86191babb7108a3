/*
 * Turns the grid JSON into a GWConfiguration: the top-level settings come from the pc.gWC object,
 * and each entry of its l array becomes one layout unit. Unit type strings must match UnitType
 * names exactly, and slot plan strings must match SlotPlan names. A missing pc or gWC object is
 * treated as empty, so the result always has a layout configuration, possibly with no units.
 */
package com.ixtenix.gamewall.configuration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GWConfigurationParser {

    /**
     * Reads {"pc": {"gWC": {...}}}; absent keys keep the defaults. saveSharedPref is not used
     * here: the manager caches the whole grid JSON itself.
     */
    public GWConfiguration parseData(JSONObject grid, boolean saveSharedPref, boolean isPortrait) {
        GWConfiguration configuration = new GWConfiguration(isPortrait);
        JSONObject pc = grid.optJSONObject("pc");
        JSONObject c = pc == null ? null : pc.optJSONObject("gWC");
        if (c == null) {
            c = new JSONObject();
        }
        configuration.setRewardEnabled(c.optBoolean("rE"));
        configuration.setRewardInterval(c.optInt("rI"));
        configuration.setShowAdBanner(c.optBoolean("sAB"));
        // cMP falls back to the orientation default already set, for example 4 in portrait when
        // the key is absent.
        configuration.setCategoryMaxPositions(c.optInt("cMP", configuration.getCategoryMaxPositions()));
        configuration.setShowCpIconAdLabel(c.optBoolean("sCIAL"));
        List<UnitConfiguration> units = new ArrayList<>();
        JSONArray l = c.optJSONArray("l");
        for (int i = 0; l != null && i < l.length(); i++) {
            // A non-object entry gives null from optJSONObject, and parseUnit then throws
            // NullPointerException.
            units.add(parseUnit(l.optJSONObject(i)));
        }
        configuration.setLayoutConfiguration(new LayoutConfiguration(units));
        return configuration;
    }

    private UnitConfiguration parseUnit(JSONObject unit) {
        // A missing or unknown t value makes valueOf throw IllegalArgumentException, which aborts
        // the whole parse.
        switch (UnitConfiguration.UnitType.valueOf(unit.optString("t"))) {
            case BANNER:
                return new BannerConfiguration(parseItems(unit));
            case ICONS:
                // mP defaults to -1, meaning the unit sets no limit of its own.
                return new IconConfiguration(unit.optInt("mP", -1), parseItems(unit));
            // Every type other than BANNER and ICONS is VIDEO, since the enum has three values.
            default:
                List<UnitConfiguration.SlotPlan> plan = new ArrayList<>();
                JSONArray sp = unit.optJSONArray("sP");
                for (int i = 0; sp != null && i < sp.length(); i++) {
                    plan.add(UnitConfiguration.SlotPlan.valueOf(sp.optString(i)));
                }
                return new VideoConfiguration(plan);
        }
    }

    private List<IconItemConfiguration> parseItems(JSONObject unit) {
        List<IconItemConfiguration> items = new ArrayList<>();
        JSONArray a = unit.optJSONArray("i");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject item = a.optJSONObject(i);
            // Because optString is called without a fallback, a missing id or tt gives an empty
            // string rather than null.
            items.add(new IconItemConfiguration(item.optString("id"), item.optString("tt")));
        }
        return items;
    }
}
