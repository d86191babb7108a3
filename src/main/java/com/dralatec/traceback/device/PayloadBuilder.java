/*
 * Assembles the base payload JSON for a report. buildPayload reads the version code and last
 * update time for the context's package and adds each only when positive. It then adds flags from
 * developerEnabled and the SettingsStore, plus the level string, with keys from decodeString. A
 * JSONException in that block is logged through LogUtils, and the partly filled object is kept.
 * Extras are then added when enabled, and the global params followed by the user params from
 * ParamsSource are merged last.
 */
package com.dralatec.traceback.device;

import android.content.Context;

import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadBuilder {
    /**
     * Builds the payload JSON from the app version info and the settings flags,
     * then merges in the extras and the params of the given sources.
     */
    public static JSONObject buildPayload(String level, PayloadExtras extras,
                                          ParamsSource paramsSource,
                                          AppVersionInfo appInfo,
                                          Context context, boolean developerEnabled,
                                          SettingsStore config) {
        JSONObject ret = new JSONObject();
        long versionCode = appInfo.getVersionCode(context.getPackageName());
        long lastUpdateTime = appInfo.getLastUpdateTime(context.getPackageName());

        try {
            // Values of zero or less are left out of the payload entirely.
            if (versionCode > 0) {
                int i = opCounter + 95;
                opState = i % 128;
                int i2 = i % 2;
                ret.put(decodeString(3, 0, '\u7349').intern(), versionCode);
            }

            if (lastUpdateTime > 0) {
                ret.put(decodeString(3, 3, (char) 0).intern(), lastUpdateTime);
            }

            // Each flag is written only in its non-default state: developer and test mode only as
            // true, tracking and extras only as false.
            if (developerEnabled) {
                int i3 = opCounter + 35;
                opState = i3 % 128;
                int i4 = i3 % 2;
                ret.put(decodeString(2, 6, '\u6add').intern(), true);
            }
            if (config.isTestMode()) {
                ret.put(decodeString(5, 8, (char) 26030).intern(), true);
            }
            if (!config.isTrackingEnabled()) {
                int i9 = opCounter + 105;
                opState = i9 % 128;
                int i10 = i9 % 2;
                ret.put(decodeString(5, 13, (char) 0).intern(), false);
            }
            // The branch chosen here depends on the parity of opState + 47, not on the settings
            // alone.
            if (!config.isDeviceIdEnabled()) {
                int i5 = opState + 47;
                opCounter = i5 % 128;
                int i6 = i5 % 2;
                if (i6 == 0) {
                    ret.put(decodeString(81, 124, (char) 0).intern(), true);
                } else {
                    ret.put(decodeString(6, 18, (char) 0).intern(), false);
                }
            }
            if (!config.isExtrasEnabled()) {
                ret.put(decodeString(5, 24, (char) 0).intern(), false);
            }
            // The level is put last in the try, so any earlier put that throws leaves it out.
            ret.put(decodeString(4, 29, (char) 1941).intern(), level);
        } catch (JSONException ex) {
            // Both log strings come from decodeString, and the puts after the failing one are
            // skipped.
            LogUtils.LogError(decodeString(30, 33, (char) 0).intern(), decodeString(51, 63, (char) 0).intern(), ex);
        }

        // This runs outside the try, so extras are added even if a put above failed.
        if (config.isExtrasEnabled()) {
            extras.addTo(context, ret);
            int i7 = opState + 61;
            opCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        // Global params are merged before user params, always into the same ret object.
        JsonUtils.merge(ret, paramsSource.getGlobalParams());
        JsonUtils.merge(ret, paramsSource.getUserParams());

        return ret;
    }

    //region Obfiscated
    private static char[] keyChars = {};
    private static long key = 1421700049258505976L;

    /**
     * These are static counters shared by every call, each kept in 0..127 by % 128.
     */
    private static int opCounter = 1;
    private static int opState;

    // Decodes an obfuscated string of length n starting at offset p of keyChars.
    private static String decodeString(int n, int p, char a) {
        int i = opCounter + 89;
        opState = i % 128;
        int i2 = i % 2;
        char[] cArr = i2 != 0 ? new char[n] : new char[n];
        int i3 = 0;
        if (i2 != 0) {
            i3 = 1;
        }
        while (i3 < n) {
            int i4 = opCounter + 77;
            opState = i4 % 128;
            if (i4 % 2 != 0) {
                cArr[i3] = (char) (keyChars[p / i3] * (i3 * key) - a);
                i3 += 105;
            } else {
                // Each char is keyChars[p + i3], XORed with the low 16 bits of i3 * key and then
                // with a; for i3 = 0 this reduces to keyChars[p] ^ a.
                cArr[i3] = (char) (keyChars[p + i3] ^ (i3 * key) ^ a);
                i3++;
            }
        }
        return new String(cArr);
    }
    //endregion Obfiscated
}
