/*
 * A thin wrapper over android.util.Log that runs String.format only when arguments are given. The
 * tag-less error overloads log under the Logger class name.
 */
package com.ixtenix.funnetworks.util;

import android.util.Log;

public class Logger {

    private static final String TAG = Logger.class.getSimpleName();

    public static String createTag(Class<?> c) {
        return c.getSimpleName();
    }

    public static void verbose(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    /**
     * Java picks this overload over the varargs one whenever the third argument is a Throwable, so
     * the stack trace is logged rather than formatted into the text.
     */
    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * With no varargs the text is returned untouched, so a stray percent sign is logged as it is.
     * With arguments, format("%d items", 3) gives "3 items", and a pattern that does not fit its
     * arguments throws IllegalFormatException.
     */
    private static String format(String format, Object[] args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
