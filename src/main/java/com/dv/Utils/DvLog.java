/*
 * Wraps android.util.Log so that the d, i and e methods all check one static flag; after
 * closeAll() nothing more is logged.
 */
package com.dv.Utils;

import android.util.Log;

/**
 * Logging that closeAll() silences. A tag given as a Class uses its simple name.
 */
public class DvLog {
    private static final String TAG = "DvLog";
    private static boolean enabled = true;

    public static void closeAll() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void i(Object tag, String msg) {
        if (enabled) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void e(Object tag, Object msg) {
        if (!enabled) return;
        // A Throwable is logged with its stack trace; any other message is turned into text, with
        // null becoming "null".
        if (msg instanceof Throwable) {
            Log.e(tag(tag), msg.toString(), (Throwable) msg);
        } else {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    private static String tag(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }
}
