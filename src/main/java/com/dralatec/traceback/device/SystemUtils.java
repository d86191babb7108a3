/*
 * Gives the fixed platform name "android" and writes the API level, brand, device name and package
 * name into a payload, passing on any JSONException from put.
 */
package com.dralatec.traceback.device;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemUtils {

    public static String getPlatform() {
        return "android";
    }

    public static void addSystemInfo(Context context, JSONObject json) throws JSONException {
        json.put("api_level", Build.VERSION.SDK_INT);
        json.put("brand", Build.BRAND);
        json.put("device", Build.DEVICE);
        json.put("package", context.getPackageName());
    }
}
