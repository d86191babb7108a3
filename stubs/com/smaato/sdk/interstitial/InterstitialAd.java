// Stand-in for a loaded Smaato interstitial: it has no creative, so showAd plays it through at once.
package com.smaato.sdk.interstitial;

import android.app.Activity;

public class InterstitialAd {

    private final EventListener listener;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        listener.onAdOpened(this);
        listener.onAdClosed(this);
    }
}
