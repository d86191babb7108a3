/*
 * Connects the Smaato rewarded SDK to FullpageAdapter as a rewarded full-page ad, with the adapter
 * acting as its own event listener. setup initializes Smaato with the application. fetch resets
 * the held ad and the reward flag, applies the IBA setting and requests an ad. onAdLoaded stores
 * the ad for show. Playback start counts as a successful show, onAdReward sets the flag, and close
 * passes the flag to the base class. In test mode a fixed test ad space replaces the configured
 * placement.
 */
package com.ixtenix.inventory.adapters;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.inventory.interfaces.O7AdType;
import com.ixtenix.inventory.interfaces.O7LoadStatus;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

public class SmaatoRewardedAdapter extends FullpageAdapter<SmaatoRewardedAdapter.GridParams> implements EventListener{

    private final static String TAG = Logger.createTag(SmaatoRewardedAdapter.class);

    /**
     * Used in place of the configured placement whenever isTestMode() is true.
     */
    private static final String TEST_ADSPACE_ID = "130626428";
    private static final String TEST_PUBLISHER_ID = "1100042525";

    /**
     * Holds the ad from the latest successful load; it is null during a fetch and after a failed
     * one, which makes show report failure.
     */
    RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Cleared on each fetch, set by onAdReward and handed to the base class when the ad closes.
     */
    boolean gotReward;

    public SmaatoRewardedAdapter(Context context, String adapterName, O7AdType type) {
        super(context, adapterName, type);
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);

        SmaatoManager.initSmaato(activity.getApplication());
    }

    @Override
    public void fetch(Activity activity) {
        // The ad and the flag are both reset per request, so neither a previous ad nor a previous
        // reward carries into the new one.
        rewardedInterstitialAd = null;
        gotReward = false;
        SmaatoManager.setIba(this);

        // The result arrives asynchronously through this adapter's own listener methods.
        RewardedInterstitial.loadAd(getPlacementId(), this);
    }

    @Override
    public void show(Activity activity) {
        if (rewardedInterstitialAd == null) {
            super.onAdShowFail();
            return;
        }
        // Unlike the interstitial, the rewarded ad is started without an activity; onAdStarted
        // confirms it.
        rewardedInterstitialAd.showAd();
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        Logger.debug(TAG, "onAdLoaded()");
        this.rewardedInterstitialAd = rewardedInterstitialAd;
        super.onAdLoadSuccess();
    }

    @Override
    public void onAdFailedToLoad(RewardedRequestError rewardedRequestError) {
        Logger.debug(TAG, "onAdFailedToLoad()");

        // Starts at OTHER so that any error not listed still yields a status; NO_AD_AVAILABLE
        // becomes NO_FILL, an expired creative becomes TIMEOUT, and the other listed errors become
        // ERROR.
        O7LoadStatus errorStatus = O7LoadStatus.OTHER;
        switch (rewardedRequestError.getRewardedError()) {
            case NO_AD_AVAILABLE: errorStatus = O7LoadStatus.NO_FILL; break;
            case INVALID_REQUEST: errorStatus = O7LoadStatus.ERROR; break;
            case NETWORK_ERROR: errorStatus = O7LoadStatus.ERROR; break;
            case INTERNAL_ERROR: errorStatus = O7LoadStatus.ERROR; break;
            case CREATIVE_RESOURCE_EXPIRED: errorStatus = O7LoadStatus.TIMEOUT; break;
        }
        super.onAdLoadFailed(errorStatus);
    }

    @Override
    public void onAdError(RewardedInterstitialAd rewardedInterstitialAd, RewardedError rewardedError) {
        Logger.debug(TAG, "onAdError()");
        // Any error reported for a loaded ad is treated as a failed show.
        super.onAdShowFail();
    }

    @Override
    public void onAdClosed(RewardedInterstitialAd rewardedInterstitialAd) {
        Logger.debug(TAG, "onAdClosed()");
        // Reports true only if onAdReward fired since the last fetch; closing before the reward
        // arrives reports false.
        super.onAdClosed(gotReward);
    }

    @Override
    public void onAdClicked(RewardedInterstitialAd rewardedInterstitialAd) {
        Logger.debug(TAG, "onAdClicked()");
        super.onAdClicked();
    }

    @Override
    public void onAdStarted(RewardedInterstitialAd rewardedInterstitialAd) {
        Logger.debug(TAG, "onAdStarted()");
        // The start of playback marks a successful show.
        super.onAdShowSuccess();
    }

    @Override
    public void onAdReward(RewardedInterstitialAd rewardedInterstitialAd) {
        Logger.debug(TAG, "onAdReward()");
        // This only records the reward; the base class learns of it when the ad closes.
        gotReward = true;
    }

    @Override
    public void onAdTTLExpired(RewardedInterstitialAd rewardedInterstitialAd) {
        // Expiry is only logged and the stored ad is kept, so a later show still calls showAd on
        // it.
        Logger.debug(TAG, "onAdTTLExpired()");
    }


    /**
     * Gives the base class an empty params object of this adapter's own type.
     */
    protected SmaatoRewardedAdapter.GridParams newGridParams() {
        return new SmaatoRewardedAdapter.GridParams();
    }

    @Override
    public String getPlacementId() {
        return getAdspaceId(isTestMode());
    }

    private String getAdspaceId(boolean testMode) {
        // With test mode off and placement 7, the id is "7"; an unset placement keeps its default
        // of 0.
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
         * The argument order is publisher id first, then placement.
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
