// Stand-in for the Smaato SDK's rewarded loader: answers on the main looper, loaded when
// SmaatoSdk.canLoad(adSpaceId), else failed with INVALID_REQUEST.
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

import com.smaato.sdk.core.SmaatoSdk;

public class RewardedInterstitial {

    public static void loadAd(String adSpaceId, EventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (SmaatoSdk.canLoad(adSpaceId)) {
                listener.onAdLoaded(new RewardedInterstitialAd(listener));
            } else {
                listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.INVALID_REQUEST));
            }
        });
    }
}
