/*
 * Static helpers for the game wall: typed getters and setters over one private SharedPreferences
 * file, plus device checks and launches such as orientation, installed apps, network state,
 * opening URLs and starting apps. Every write goes through edit() and then apply(), so a later
 * read in the same process sees the new value at once, while the disk write happens in the
 * background. Reads supply a default when a key is absent: fresh load true, session counter 0,
 * scroll offset 0 and native ads allowed.
 */
package com.ixtenix.gamewall.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;

import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.gamewall.data.GWMiniGame;

/** Helpers of the game wall; its preferences live in one file, "gamewall". */
public class CommonUtils {

    /**
     * The preferences are fetched on each call, not cached; MODE_PRIVATE limits the file to this
     * app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gamewall", Context.MODE_PRIVATE);
    }

    public static boolean isPortrait(Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isFreshLoad(Context context) {
        // True until something stores false, so the first load after install reads as fresh.
        return prefs(context).getBoolean("freshLoad", true);
    }

    public static void setFreshLoad(Context context, boolean freshLoad) {
        setBooleanPreference(context, "freshLoad", freshLoad);
    }

    public static int getGameWallSessionCounter(Context context) {
        return prefs(context).getInt("sessionCounter", 0);
    }

    public static void setGameWallSessionCounter(Context context, int counter) {
        prefs(context).edit().putInt("sessionCounter", counter).apply();
    }

    /** Header and body share one font file; null when it can't be loaded. */
    public static Typeface getFont(Context context, boolean header) {
        return Util.loadCustomFont("gamewall_font.ttf", context.getAssets());
    }

    public static String getStringPreference(Context context, String key) {
        // The null default lets callers such as GWRewardData tell a missing key from a stored
        // value.
        return prefs(context).getString(key, null);
    }

    public static void setStringPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setNativeAdAllowed(Context context, boolean allowed) {
        setBooleanPreference(context, "nativeAdAllowed", allowed);
    }

    /** Nothing stored counts as allowed. */
    public static boolean isNativeAdAllowed(Context context) {
        return getBooleanPreference(context, "nativeAdAllowed", true);
    }

    /** The list's first visible position, restored when the wall reopens after a mini game. */
    public static int getListScrollOffset(Context context) {
        return prefs(context).getInt("listScrollOffset", 0);
    }

    public static void setListScrollOffset(Context context, int offset) {
        prefs(context).edit().putInt("listScrollOffset", offset).apply();
    }

    public static void resetListScrollOffset(Context context) {
        setListScrollOffset(context, 0);
    }

    /** 0 when there is no drawable of that name. */
    public static int getDrawableFromActivityResource(String name, Activity activity) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    public static void setMinigameClick(Context context, GWMiniGame miniGame) {
        // Only the game's id is stored, under minigameClick, and each later click overwrites it.
        setStringPreference(context, "minigameClick", miniGame.getId());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** extra is not used by this build's launch. */
    public static void openApp(Context context, String packageName, String extra) {
        // Null means the package is not installed or has no launcher activity; that case is raised
        // as ActivityNotFoundException, so callers handle it the same way as a failed start.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException(packageName);
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the launch.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isOnline(Context context) {
        return Util.isOnline(context);
    }

    public static boolean hasText(String text) {
        // Null, empty and whitespace-only strings all count as no text; " a " counts as text.
        return text != null && !text.trim().isEmpty();
    }

    public static void openUrl(Context context, String url) {
        // Uri.parse accepts any string; if no app handles the intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
