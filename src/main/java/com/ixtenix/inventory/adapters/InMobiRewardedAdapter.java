/*
 * Adapts the InMobi interstitial SDK, used here as a rewarded full-page ad, to the FullpageAdapter
 * lifecycle. setup initializes InMobi with the key from the grid params. fetch refreshes consent
 * state, builds a new InMobiInterstitial for the configured placement and starts loading it. The
 * shared listener turns SDK callbacks into base-class load, show, click and close notifications.
 * The gotReward flag links show, onRewardsUnlocked and onAdDismissed, so dismissal can report
 * whether a reward was earned.
 */
package com.ixtenix.inventory.adapters;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.inventory.interfaces.O7AdType;
import com.ixtenix.inventory.interfaces.O7LoadStatus;

import java.util.Map;

public class InMobiRewardedAdapter extends FullpageAdapter<InMobiRewardedAdapter.GridParams> {

    private final static String TAG = Logger.createTag(InMobiRewardedAdapter.class);
    /**
     * Replaced on every fetch, so show acts on the most recent load; it is null until the first
     * fetch.
     */
    private InMobiInterstitial mRewardedVideoAd;

    /**
     * Set only by onRewardsUnlocked and read on dismissal; show clears it so a reward from an
     * earlier display can't carry over.
     */
    private boolean gotReward;

    public InMobiRewardedAdapter(Context context, String adapterName, O7AdType type) {
        super(context, adapterName, type);

    }

    @Override
    public void setup(Activity activity) {
        Logger.debug(TAG, "setup()");
        super.setup(activity);

        // InMobi is initialized with the account key from the grid params, and this adapter is
        // passed along with it.
        InmobiManager.initInmobi(this, getGridParams().key);
    }

    @Override
    public void fetch(Activity activity) {
        Logger.debug(TAG, "fetch()");
        // Consent state is refreshed before each request rather than once at setup, so every load
        // uses the current setting.
        InmobiManager.updateGDPR(this);

        // A fresh ad object is built per fetch, and the one listener instance receives events for
        // each of them.
        mRewardedVideoAd = new InMobiInterstitial(activity, getGridParams().placement, listener);
        mRewardedVideoAd.load();
    }

    @Override
    public void show(Activity activity) {
        Logger.debug(TAG, "show()");

        gotReward = false;

        // When the SDK has nothing ready, the failure goes straight to the base class and no SDK
        // show is attempted.
        if (!mRewardedVideoAd.isReady()) {
            Logger.error("showAd: %s SDK says we have no ad to show", TAG);
            super.onAdShowFail();
            return;
        }
        mRewardedVideoAd.show();
    }

    @Override
    public boolean skipRequest() {
        // Requests are skipped when InMobi holds IBA data while this adapter is not in IBA mode;
        // manager IBA true with isIBAMode false returns true, and every other combination returns
        // false.
        if (InmobiManager.isInMobiSetToIBA() && !isIBAMode()) {
            Logger.error(TAG,"InMobi banner requests will be skipped until next session. SDK contains IBA data.");
            return true;
        }

        return false;
    }

    @Override
    public String getPlacementId() {
        // The numeric placement is turned into text, so 1234 becomes "1234".
        return Long.toString(getGridParams().placement);
    }

    private final InterstitialAdEventListener listener = new InterstitialAdEventListener() {
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            Logger.debug(TAG, "onAdLoadSucceeded");
            onAdLoadSuccess();
        }

        public void onAdLoadFailed(InMobiInterstitial ad,
                                   InMobiAdRequestStatus status) {
            Logger.debug(TAG, "onAdLoadFailed, err = %s", status.getStatusCode());
            // Only NO_FILL keeps its meaning; every other status code collapses to OTHER.
            final O7LoadStatus loadStatus = status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL ? O7LoadStatus.NO_FILL : O7LoadStatus.OTHER;
            // The qualifier is required because the listener declares its own onAdLoadFailed,
            // which hides the adapter's method of the same name.
            InMobiRewardedAdapter.this.onAdLoadFailed(loadStatus);
        }

        public void onAdReceived(InMobiInterstitial ad) {
            Logger.debug(TAG, "onAdReceived");
        }

        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> args) {
            Logger.debug(TAG, "onAdClicked");
            InMobiRewardedAdapter.this.onAdClicked();
        }

        public void onAdWillDisplay(InMobiInterstitial ad) {
            Logger.debug(TAG, "onAdWillDisplay");
        }

        public void onAdDisplayed(InMobiInterstitial ad) {
            Logger.debug(TAG, "onAdDisplayed");
            // Display, not the earlier onAdWillDisplay, is what counts as a successful show.
            onAdShowSuccess();
        }

        public void onAdDisplayFailed(InMobiInterstitial ad) {
            Logger.debug(TAG, "onAdDisplayFailed");
            onAdShowFail();
        }

        public void onAdDismissed(InMobiInterstitial ad) {
            Logger.debug(TAG, "onAdDismissed");
            // The flag is reset here too, so a later dismissal with no new show can't report the
            // same reward twice.
            if(gotReward) {
                gotReward = false;
                onAdClosed(true);
            } else {
                onAdClosed(false);
            }
        }

        public void onUserLeftApplication(InMobiInterstitial ad) {
            Logger.debug(TAG, "onUserLeftApplication");
        }

        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            Logger.debug(TAG, "onRewardsUnlocked");
            // This only records the reward; the base class learns of it when the ad is dismissed.
            gotReward = true;
        }

        @Override
        public void onRequestPayloadCreated(byte[] payload) {
        }

        @Override
        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {

        }
    };


    /**
     * The placement is used by fetch and getPlacementId, and the key is used by setup; both are
     * null after the no-argument constructor.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public Long placement;
        public String key;


        public GridParams() {
        }

        public GridParams(Long placement, String key) {
            this.placement = placement;
            this.key = key;
        }

        protected String getParams() {
            return ("placement=" + placement + ", key=" + key);
        }

    }

    /**
     * Gives the base class an empty params object of this adapter's own type.
     */
    protected GridParams newGridParams() {
        return new GridParams();
    }
}
