/*
 * Connects the Smaato interstitial SDK to FullpageAdapter as a non-rewarded full-page ad, with the
 * adapter acting as its own event listener. setup initializes Smaato with the application. fetch
 * clears the held ad, applies the IBA setting and requests an ad for the ad space id. onAdLoaded
 * stores the ad that show later presents, and the remaining callbacks become base-class load,
 * show, click and close notifications. In test mode a fixed test ad space replaces the configured
 * placement.
 */
package com.ixtenix.inventory.adapters;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.inventory.interfaces.O7AdType;
import com.ixtenix.inventory.interfaces.O7LoadStatus;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

public class SmaatoNonRewardedAdapter extends FullpageAdapter<SmaatoNonRewardedAdapter.GridParams> implements EventListener {

    private final static String TAG = Logger.createTag(SmaatoNonRewardedAdapter.class);

    /**
     * Used in place of the configured placement whenever isTestMode() is true.
     */
    private static final String TEST_ADSPACE_ID = "130626426";
    private static final String TEST_PUBLISHER_ID = "1100042525";

    /**
     * Holds the ad from onAdLoaded; it is null from the start of each fetch until a load succeeds,
     * which is how show detects there is nothing to display.
     */
    private InterstitialAd interstitialAd;

    public SmaatoNonRewardedAdapter(Context context, String adapterName, O7AdType type) {
        super(context, adapterName, type);
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);

        SmaatoManager.initSmaato(activity.getApplication());
    }

    @Override
    public void fetch(Activity activity) {
        // Cleared before requesting, so after a failed load show finds nothing rather than the
        // previous ad.
        interstitialAd = null;
        // The IBA setting is applied before every request, not only at setup.
        SmaatoManager.setIba(this);

        // The result arrives asynchronously through this adapter's own listener methods.
        Interstitial.loadAd(getPlacementId(), this);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd == null) {
            super.onAdShowFail();
            return;
        }
        // Presenting needs the activity; a successful open is then confirmed by onAdOpened.
        interstitialAd.showAd(activity);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Logger.debug(TAG, "onAdLoaded()");
        this.interstitialAd = interstitialAd;
        super.onAdLoadSuccess();
    }

    @Override
    public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
        Logger.debug(TAG, "onAdFailedToLoad()");

        // Starts at OTHER so that any error not listed still yields a status. For example,
        // NO_AD_AVAILABLE maps to NO_FILL, CREATIVE_RESOURCE_EXPIRED maps to TIMEOUT, and the
        // request, network and internal errors all map to ERROR.
        O7LoadStatus errorStatus = O7LoadStatus.OTHER;
        switch (interstitialRequestError.getInterstitialError()) {
            case NO_AD_AVAILABLE: errorStatus = O7LoadStatus.NO_FILL; break;
            case INVALID_REQUEST: errorStatus = O7LoadStatus.ERROR; break;
            case NETWORK_ERROR: errorStatus = O7LoadStatus.ERROR; break;
            case INTERNAL_ERROR: errorStatus = O7LoadStatus.ERROR; break;
            case CREATIVE_RESOURCE_EXPIRED: errorStatus = O7LoadStatus.TIMEOUT; break;
        }
        super.onAdLoadFailed(errorStatus);
    }

    @Override
    public void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError) {
        // An error after loading means the ad can't be shown.
        Logger.debug(TAG, "onAdError()");
        super.onAdShowFail();
    }

    @Override
    public void onAdOpened(InterstitialAd interstitialAd) {
        Logger.debug(TAG, "onAdOpened()");
        // Opening the ad counts as a successful show.
        super.onAdShowSuccess();
    }

    @Override
    public void onAdClosed(InterstitialAd interstitialAd) {
        Logger.debug(TAG, "onAdClosed()");
        // Closing reports no reward, because this adapter has no reward callback.
        super.onAdClosed(false);
    }

    @Override
    public void onAdClicked(InterstitialAd interstitialAd) {
        Logger.debug(TAG, "onAdClicked()");
        super.onAdClicked();
    }

    @Override
    public void onAdImpression(InterstitialAd interstitialAd) {
        // Impressions are only logged; show success comes from onAdOpened instead.
        Logger.debug(TAG, "onAdImpression()");
    }

    @Override
    public void onAdTTLExpired(InterstitialAd interstitialAd) {
        // Expiry is only logged and the stored ad is kept, so a later show still calls showAd on
        // it.
        Logger.debug(TAG, "onAdTTLExpired()");
    }


    @Override
    protected SmaatoNonRewardedAdapter.GridParams newGridParams() {
        return new SmaatoNonRewardedAdapter.GridParams();
    }

    @Override
    public String getPlacementId() {
        return getAdspaceId(isTestMode());
    }

    private String getAdspaceId(boolean testMode) {
        // With test mode off and placement 5, the id is "5"; an unset placement keeps its default
        // of 0 and gives "0".
        return testMode ? TEST_ADSPACE_ID : Integer.toString(getGridParams().placement);
    }

    private String getPublisherId(boolean testMode) {
        return testMode ? TEST_PUBLISHER_ID : Integer.toString(getGridParams().publisherId);
    }

    /**
     * Both ids default to 0 and are read through getGridParams().
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public Integer placement = 0;
        public Integer publisherId = 0;

        public GridParams() {
        }

        /**
         * The argument order is publisher id first, then placement, which is the reverse of the
         * field order shown in getParams.
         */
        public GridParams(Integer publisherId, Integer placement) {
            this.publisherId = publisherId;
            this.placement = placement;
        }

        @Override
        protected String getParams() {
            return ("placement=" + placement + ", publisherId=" + publisherId);
        }
    }

}
