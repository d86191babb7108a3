/*
 * Collects device facts for a report. The getters return single values, and each add method writes
 * a fixed set of keys into the JSONObject it is given and passes on any JSONException from put.
 * The methods share no state, so they can be called in any order.
 */
package com.dralatec.traceback.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public final class DeviceUtils {

    /** Null: there is no advertising-id service here. */
    public static String getAdvertisingId(Context context) {
        return null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** True when an su binary is on the path. */
    public static boolean isRooted(Context context) {
        // PATH must be set, since getenv's result is split directly. Each colon-separated
        // directory is checked for su, and the first hit returns true.
        for (String dir : System.getenv("PATH").split(":")) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        // Only the language of the configuration's primary locale, such as "en", without the
        // region.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static void addScreenInfo(Context context, JSONObject json) throws JSONException {
        // Width and height are the current display metrics in pixels, so they swap when the
        // display rotates; density is the dpi value, such as 480.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        json.put("screen_width", metrics.widthPixels);
        json.put("screen_height", metrics.heightPixels);
        json.put("screen_density", metrics.densityDpi);
    }

    /** Free memory only tells something at a crash, so it is added only then. */
    public static void addMemoryInfo(Context context, JSONObject json, boolean crashed) throws JSONException {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // With crashed false the object gains one key, memory_total; with crashed true it gains
        // three.
        json.put("memory_total", info.totalMem);
        if (crashed) {
            json.put("memory_free", info.availMem);
            json.put("low_memory", info.lowMemory);
        }
    }

    public static void addCpuInfo(JSONObject json) throws JSONException {
        // ABIs keep the platform's preference order and are joined by commas, such as
        // "arm64-v8a,armeabi-v7a".
        json.put("cpu_abis", TextUtils.join(",", Build.SUPPORTED_ABIS));
        json.put("cpu_cores", Runtime.getRuntime().availableProcessors());
    }

    public static void addStorageInfo(JSONObject json) throws JSONException {
        // Both sizes are bytes on the volume that holds the data directory; the free figure is the
        // space available to the app.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        json.put("storage_total", stat.getTotalBytes());
        json.put("storage_free", stat.getAvailableBytes());
    }

    public static void addBatteryInfo(Context context, JSONObject json) throws JSONException {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        json.put("battery_level", battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        json.put("charging", battery.isCharging());
    }

    public static void addNetworkInfo(Context context, JSONObject json) throws JSONException {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives "none"; otherwise the value is the type name, such as "WIFI" or
        // "MOBILE".
        json.put("network", network == null ? "none" : network.getTypeName());
    }

    public static void addRuntimeInfo(JSONObject json) throws JSONException {
        Runtime runtime = Runtime.getRuntime();
        json.put("heap_max", runtime.maxMemory());
        // Used heap is the allocated part minus its free part: 64 MB allocated with 16 MB free
        // gives 48 MB.
        json.put("heap_used", runtime.totalMemory() - runtime.freeMemory());
    }
}
