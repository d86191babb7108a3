package com.ixtenix.inventory.adapters;

import com.inmobi.sdk.InMobiSdk;
import com.ixtenix.funnetworks.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The InMobi SDK is one per process: it is initialised once, and once given IBA consent it keeps
 * IBA data until the process ends.
 */
public class InmobiManager {

    private static final String TAG = InmobiManager.class.getSimpleName();

    private static boolean initialized;
    private static boolean setToIBA;

    public static synchronized void initInmobi(BaseAdapter<?> adapter, String key) {
        if (!initialized) {
            InMobiSdk.init(adapter.context, key);
            initialized = true;
        }
    }

    public static synchronized void updateGDPR(BaseAdapter<?> adapter) {
        boolean iba = adapter.isIBAMode();
        try {
            InMobiSdk.updateGDPRConsent(new JSONObject().put("consent", iba));
        } catch (JSONException e) {
            Logger.error(TAG, "GDPR consent not set", e);
        }
        if (iba) {
            setToIBA = true;
        }
    }

    public static synchronized boolean isInMobiSetToIBA() {
        return setToIBA;
    }
}
