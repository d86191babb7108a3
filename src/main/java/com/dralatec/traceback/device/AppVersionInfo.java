/*
 * Reads one installed package's version code or last update time through the PackageManager,
 * keeping each lookup's PackageInfo in a map keyed by package name. Both public getters go through
 * the synchronized getPackageInfo, so concurrent callers share one lookup per name, and refresh()
 * empties the map so the next call queries again.
 */
package com.dralatec.traceback.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Version code and last update time of installed packages, read once until refresh().
 */
public class AppVersionInfo {

    private final Context context;
    private final Map<String, PackageInfo> packages = new HashMap<>();

    public AppVersionInfo(Context context) {
        this.context = context;
    }

    public synchronized void refresh() {
        packages.clear();
    }

    /** 0 when unknown. */
    public long getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? 0 : PackageInfoCompat.getLongVersionCode(info);
    }

    /** 0 when unknown. */
    public long getLastUpdateTime(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? 0 : info.lastUpdateTime;
    }

    private synchronized PackageInfo getPackageInfo(String packageName) {
        // This uses containsKey rather than a null check, so a cached null for a missing package
        // counts as found and is not looked up again.
        if (!packages.containsKey(packageName)) {
            try {
                packages.put(packageName, context.getPackageManager().getPackageInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                packages.put(packageName, null);
            }
        }
        return packages.get(packageName);
    }
}
