/*
 * Holds one snapshot of the game wall content (apps, offers, mini games and the native ad id),
 * built by GWDataParser, which also sets the context. The lists are final and returned directly,
 * so the parsers fill them through the getters. syncOffersAndApps moves offers whose app is now
 * installed into the app list, and checkItemsState lets reward tiles refresh their own active
 * flag.
 */
package com.ixtenix.gamewall.data;

import android.content.Context;

import com.ixtenix.gamewall.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GWData {

    private final List<GWAppData> gwAppDataList = new ArrayList<>();
    private final List<GWOfferData> gwOfferDataList = new ArrayList<>();
    private final List<GWMiniGame> gwMiniGamesList = new ArrayList<>();
    private String nativeAdId;
    /** Set by GWDataParser; syncOffersAndApps needs it to check installed apps. */
    Context context;

    public List<GWAppData> getGwAppDataList() {
        return gwAppDataList;
    }

    public List<GWOfferData> getGwOfferDataList() {
        return gwOfferDataList;
    }

    public List<GWMiniGame> getGwMiniGamesList() {
        return gwMiniGamesList;
    }

    /** The first mini game flagged active; the reward tile is not one. */
    public GWMiniGame getActiveMiniGame() {
        for (GWMiniGame game : gwMiniGamesList) {
            if (game.isActive() && !(game instanceof GWRewardData)) {
                return game;
            }
        }
        return null;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }

    public void setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
    }

    /**
     * True when any of the three lists has an entry; a native ad id alone does not count.
     */
    public boolean isDataAvailable() {
        return !gwAppDataList.isEmpty() || !gwOfferDataList.isEmpty() || !gwMiniGamesList.isEmpty();
    }

    public void checkItemsState(Context context) {
        for (GWMiniGame game : gwMiniGamesList) {
            if (game instanceof GWRewardData) {
                ((GWRewardData) game).checkAndSetActive(context);
            }
        }
    }

    /** An offer whose app is installed by now becomes an app entry. */
    public void syncOffersAndApps() {
        // Removing through the iterator lets offers be dropped while the list is walked. The new
        // app entry copies the id, app id, name, icon and badge, but not the click or action URLs.
        for (Iterator<GWOfferData> it = gwOfferDataList.iterator(); it.hasNext(); ) {
            GWOfferData offer = it.next();
            if (CommonUtils.isAppInstalled(context, offer.getAppId())) {
                it.remove();
                GWAppData app = new GWAppData();
                app.setId(offer.getId());
                app.setAppId(offer.getAppId());
                app.setName(offer.getName());
                app.setIconUrl(offer.getIconUrl());
                app.setBadgeType(offer.getBadgeType());
                gwAppDataList.add(app);
            }
        }
    }
}
