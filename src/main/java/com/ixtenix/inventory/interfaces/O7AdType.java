/*
 * The ad formats an adapter can serve: interstitial or rewarded.
 */
package com.ixtenix.inventory.interfaces;

public enum O7AdType {
    INTERSTITIAL, REWARDED
}
