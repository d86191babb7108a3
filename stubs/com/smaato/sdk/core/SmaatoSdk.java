// Stand-in for the Smaato SDK's entry point: init enables loads; the consent is only logged.
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

public class SmaatoSdk {

    private static boolean initialized;

    public static void init(Application application) {
        initialized = true;
        Log.i("Smaato", "init");
    }

    public static void setIbaConsent(boolean consent) {
        Log.i("Smaato", "IBA consent " + consent);
    }

    /** For the stand-in's loaders: true after init for an ad space id that is a positive number. */
    public static boolean canLoad(String adSpaceId) {
        try {
            return initialized && Long.parseLong(adSpaceId) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
