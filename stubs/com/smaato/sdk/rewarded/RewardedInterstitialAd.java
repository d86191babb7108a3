// Stand-in for a loaded Smaato rewarded ad: it has no creative, so showAd plays it through at
// once and rewards.
package com.smaato.sdk.rewarded;

public class RewardedInterstitialAd {

    private final EventListener listener;

    RewardedInterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        listener.onAdStarted(this);
        listener.onAdReward(this);
        listener.onAdClosed(this);
    }
}
