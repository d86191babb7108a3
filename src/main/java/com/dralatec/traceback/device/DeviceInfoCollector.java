/*
 * Gathers device, app and environment details into a JSON object for outgoing reports. A
 * DeviceInfoCollector keeps the Context and SettingsStore given at construction, plus an
 * AppVersionInfo built from that Context. addDeviceInfo starts from the caller's JSON and always
 * adds the settings app key. Only when isRequest is true does it add time zone, ids, hardware, OS,
 * locale, memory, battery and network details through DeviceUtils, SystemUtils and ContextUtils.
 * Each JSON key is produced at run time by decodeString from the static keyChars table, key and a
 * per-call char, and static counters change on the way.
 */
package com.dralatec.traceback.device;

import android.content.Context;
import android.os.Build;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private Context context;
    private SettingsStore settings;
    private AppVersionInfo appInfo;

    /**
     * The AppVersionInfo is created once here, so later addDeviceInfo calls reuse it and only call
     * refresh on it.
     */
    public DeviceInfoCollector(Context context, SettingsStore settings) {
        this.context = context;
        this.settings = settings;
        appInfo = new AppVersionInfo(context);
    }

    public final SettingsStore getConfig() {
        int i = tempCounter + 45;
        stateIndex = i % 128;
        SettingsStore result = this.settings;
        if (i % 2 == 0) {
            int i1 = 78 / 0;
        }
        int i2 = tempCounter + 101;
        stateIndex = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    public JSONObject addDeviceInfo(JSONObject extra, boolean async, boolean isRequest,
                                    boolean crashed) throws JSONException {
        // A null argument becomes a new empty object; whatever JsonUtils.copy returns is the
        // object filled below and returned.
        extra = JsonUtils.copy(extra == null ? new JSONObject() : extra);

        extra.put(decodeString(6, 0, '\u6599').intern(), settings.getAppKey());
        if (isRequest) {
            extra.put(decodeString(3, 6, (char) 0).intern(), settings.getSdkVersion());
            extra.put(decodeString(2, 9, (char) 0).intern(), settings.getAppVersion());
            // getRawOffset is in milliseconds and ignores daylight saving, so dividing by
            // 3600000.0 gives hours as a double, e.g. 19800000 ms becomes 5.5.
            extra.put(decodeString(2, 11, (char) 58181).intern(), Calendar.getInstance().getTimeZone().getRawOffset() / 3600000.0);
            extra.put(decodeString(5, 13, (char) 59054).intern(), decodeString(6, 18, (char) 56093).intern());
            extra.put(decodeString(1, 24, (char) 0).intern(), SystemUtils.getPlatform());

            // Ids are added only when the settings allow them. The Android ID is written only when
            // getAdvertisingId returns null, since org.json's put with a null value leaves that
            // key absent.
            if (settings.isDeviceIdEnabled()) {
                int i2 = tempCounter + 15;
                stateIndex = i2 % 128;
                int i3 = i2 % 2;
                String advertisingId = DeviceUtils.getAdvertisingId(context);
                extra.put(decodeString(3, 25, (char) 61630).intern(), advertisingId);
                if (advertisingId == null) {
                    int i4 = tempCounter + 81;
                    stateIndex = i4 % 128;
                    int i5 = i4 % 2;
                    extra.put(decodeString(3, 28, (char) 29540).intern(), DeviceUtils.getAndroidId(context));
                }
            }

            // The root entry is written only when true, so its absence does not distinguish a
            // false result.
            if (DeviceUtils.isRooted(context)) {
                extra.put(decodeString(4, 31, (char) 0).intern(), true);
            }

            extra.put(decodeString(5, 35, (char) 0).intern(), ContextUtils.getAppName(context));
            extra.put(decodeString(5, 40, (char) 0).intern(), Build.MODEL);
            extra.put(decodeString(12, 45, (char) 0).intern(), Build.MANUFACTURER);
            extra.put(decodeString(8, 57, (char) 0).intern(), decodeString(7, 65, (char) 13808).intern());
            extra.put(decodeString(3, 72, (char) 14072).intern(), DeviceUtils.getOsVersion());
            extra.put(decodeString(2, 75, (char) 37902).intern(), DeviceUtils.getLanguage(context));
            extra.put(decodeString(3, 77, (char) 0).intern(), settings.getUserId());

            SystemUtils.addSystemInfo(context, extra);
            DeviceUtils.addScreenInfo(context, extra);
            // The crashed flag is passed through here and not used anywhere else in this method.
            DeviceUtils.addMemoryInfo(context, extra, crashed);
            DeviceUtils.addCpuInfo(extra);

            // refresh is called here, between the CPU and storage steps, and its result is not
            // used by this method.
            appInfo.refresh();

            DeviceUtils.addStorageInfo(extra);

            extra.put(decodeString(4, 80, '\u94e0').intern(), async);
            DeviceUtils.addBatteryInfo(context, extra);
            DeviceUtils.addNetworkInfo(context, extra);
            DeviceUtils.addRuntimeInfo(extra);
        }
        int i3 = stateIndex + 1;
        tempCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 3 / 0;
        }
        return extra;
    }

    //region Obfiscated
    private static int tempCounter;
    /**
     * These counters are static, so all instances and both methods share them, and % 128 keeps
     * each in 0..127.
     */
    private static int stateIndex = 1;
    private static char[] keyChars = {};
    private static long key = 7270043173108247340L;

    // Decodes an obfuscated string of length n starting at offset p of keyChars.
    private static String decodeString(int n, int p, char a) {
        int i = tempCounter + 59;
        stateIndex = i % 128;
        int i2 = i % 2 == 0 ? 74 : 8;
        char[] cArr = new char[n];
        int i3 = 0;
        while (i3 < n) {
            // Each char is keyChars[p + i3], XORed with the low 16 bits of i3 * key, then XORed
            // with a. For i3 = 0 this is just keyChars[p] ^ a. Indices p through p + n - 1 must
            // lie inside keyChars.
            cArr[i3] = (char) (((char) ((i3 * key) ^ ((char) keyChars[p + i3]))) ^ a);
            i3++;
            int i4 = tempCounter + 99;
            stateIndex = i4 % 128;
            i4 %= 2;
        }
        String str = new String(cArr);
        int i5 = tempCounter + 111;
        stateIndex = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 8 / 0;
        }
        return str;
    }
    //endregion Obfiscated
}
