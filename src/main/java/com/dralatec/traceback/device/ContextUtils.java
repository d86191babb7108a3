/*
 * Returns the app's label as a plain string, loaded from its ApplicationInfo through the
 * PackageManager.
 */
package com.dralatec.traceback.device;

import android.content.Context;

public final class ContextUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
