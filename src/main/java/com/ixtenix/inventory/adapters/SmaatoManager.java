/*
 * Initialises the Smaato SDK at most once per process behind a synchronized flag, and passes an
 * adapter's IBA mode to the SDK as consent.
 */
package com.ixtenix.inventory.adapters;

import android.app.Application;

import com.smaato.sdk.core.SmaatoSdk;

public class SmaatoManager {

    private static boolean initialized;

    public static synchronized void initSmaato(Application application) {
        if (!initialized) {
            SmaatoSdk.init(application);
            initialized = true;
        }
    }

    /**
     * Not synchronized, and each call overwrites the previous one, so the latest adapter's IBA
     * mode sets the consent.
     */
    public static void setIba(BaseAdapter<?> adapter) {
        SmaatoSdk.setIbaConsent(adapter.isIBAMode());
    }
}
