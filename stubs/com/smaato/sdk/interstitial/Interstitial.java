// Stand-in for the Smaato SDK's interstitial loader: answers on the main looper, loaded when
// SmaatoSdk.canLoad(adSpaceId), else failed with INVALID_REQUEST.
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.smaato.sdk.core.SmaatoSdk;

public class Interstitial {

    public static void loadAd(String adSpaceId, EventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (SmaatoSdk.canLoad(adSpaceId)) {
                listener.onAdLoaded(new InterstitialAd(listener));
            } else {
                listener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.INVALID_REQUEST));
            }
        });
    }
}
