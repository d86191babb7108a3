/*
 * Builds a new GWData instead of changing the previous one. The grid JSON refreshes apps and
 * offers, a mini-game array refreshes mini games, and each path copies over the parts it does not
 * own. Both paths set the context, so syncOffersAndApps can work on the result. A shared helper
 * fills items from the keys id, aI, n, iU and b.
 */
package com.ixtenix.gamewall.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class GWDataParser {

    /**
     * Apps and offers from {"gWD": {"a": [...], "o": [...]}}; mini games and the native ad id
     * carry over from previous.
     */
    public GWData parseData(GWData previous, JSONObject grid, Context context) {
        GWData data = new GWData();
        data.context = context;
        JSONObject d = grid.optJSONObject("gWD");
        JSONArray apps = d == null ? null : d.optJSONArray("a");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            // A non-object array entry gives null, and fill then throws NullPointerException.
            data.getGwAppDataList().add(fill(new GWAppData(), apps.optJSONObject(i)));
        }
        JSONArray offers = d == null ? null : d.optJSONArray("o");
        for (int i = 0; offers != null && i < offers.length(); i++) {
            JSONObject o = offers.optJSONObject(i);
            GWOfferData offer = fill(new GWOfferData(), o);
            offer.setClickUrl(o.optString("cU", null));
            offer.setActionUrl(o.optString("aU", null));
            data.getGwOfferDataList().add(offer);
        }
        // The carried items go into new lists, but the item objects themselves are shared with
        // previous.
        data.getGwMiniGamesList().addAll(previous.getGwMiniGamesList());
        data.setNativeAdId(previous.getNativeAdId());
        return data;
    }

    /**
     * The array's mini games replace the previous ones; apps, offers, the reward tile and the
     * native ad id carry over.
     */
    public GWData parseMiniGame(GWData previous, JSONArray miniGames, Context context) {
        GWData data = new GWData();
        data.context = context;
        for (int i = 0; i < miniGames.length(); i++) {
            JSONObject o = miniGames.optJSONObject(i);
            GWMiniGame game = fill(new GWMiniGame(), o);
            game.setEventGame(o.optBoolean("eG"));
            game.setActive(o.optBoolean("a"));
            data.getGwMiniGamesList().add(game);
        }
        data.getGwAppDataList().addAll(previous.getGwAppDataList());
        data.getGwOfferDataList().addAll(previous.getGwOfferDataList());
        // Only reward tiles survive from the previous mini games, appended after the new ones:
        // previous [g1, reward] with new [g2] gives [g2, reward].
        for (GWMiniGame game : previous.getGwMiniGamesList()) {
            if (game instanceof GWRewardData) {
                data.getGwMiniGamesList().add(game);
            }
        }
        data.setNativeAdId(previous.getNativeAdId());
        return data;
    }

    private static <T extends GWBaseData> T fill(T item, JSONObject o) {
        item.setId(o.optString("id", null));
        item.setAppId(o.optString("aI", null));
        item.setName(o.optString("n", null));
        item.setIconUrl(o.optString("iU", null));
        String badge = o.optString("b", null);
        // A b value that is not a BadgeType name makes valueOf throw IllegalArgumentException.
        item.setBadgeType(badge == null ? null : GWBaseData.BadgeType.valueOf(badge));
        return item;
    }
}
