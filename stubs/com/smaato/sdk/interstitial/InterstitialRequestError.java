// Stand-in for the Smaato SDK's interstitial load failure.
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {

    private final InterstitialError error;

    public InterstitialRequestError(InterstitialError error) {
        this.error = error;
    }

    public InterstitialError getInterstitialError() {
        return error;
    }
}
