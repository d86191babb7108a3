// Stand-in for the Smaato SDK's interstitial error kinds.
package com.smaato.sdk.interstitial;

public enum InterstitialError { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, CREATIVE_RESOURCE_EXPIRED }
