// Stand-in for the InMobi SDK's entry point: init accepts any non-empty account id; consent is
// only logged.
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class InMobiSdk {

    private static boolean initialized;

    public static void init(Context context, String accountId) {
        initialized = !TextUtils.isEmpty(accountId);
        Log.i("InMobi", initialized ? "init with " + accountId : "init refused: empty account id");
    }

    public static void updateGDPRConsent(JSONObject consent) {
        Log.i("InMobi", "GDPR consent " + consent);
    }

    /** For the stand-in's ads: loads fail until an init succeeded. */
    public static boolean isInitialized() {
        return initialized;
    }
}
