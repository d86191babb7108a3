/*
 * Logs a message and throwable at error level under the given tag through android.util.Log.
 */
package com.dralatec.traceback;

import android.util.Log;

public final class LogUtils {

    public static void LogError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
