package android.studio.os;

import android.util.Log;

/**
 * Logs under one tag; i formats its message with the args like String.format.
 */
public class LogCat {
    private static final String TAG = "LogCat";

    public static void i(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
