/*
 * Wraps android.util.Log so that all output depends on one static switch, isPrint, which starts
 * false; while it is off, every method skips Log and returns -1. Overloads take the tag in three
 * ways: the shared default tag set through setTag, an explicit tag string, or the simple class
 * name of a passed object. The varargs overloads join their pieces through getLogMessage, and the
 * Throwable overloads hand the throwable to Log. When printing, each method returns whatever the
 * matching Log call returns.
 */
package com.dv.orm.log;

import android.util.Log;

public final class OrmLog {
    /**
     * Read fresh on every call, so setting it true turns on all later logging at once.
     */
    public static boolean isPrint = false;

    private OrmLog() {

    }

    /**
     * Used only by the two single-argument i overloads; setTag replaces it for every later call.
     */
    private static String defaultTag = "OrmLog";

    public static void setTag(String defaultTag) {
        OrmLog.defaultTag = defaultTag;
    }

    /**
     * Logs msg.toString() at info level under the default tag, and a null msg returns -1 even
     * while printing. A String argument binds to the i(String) overload below instead, with the
     * same effect.
     */
    public static int i(Object msg) {
        if (isPrint && msg != null)
            return Log.i(defaultTag, msg.toString());
        else
            return -1;
    }

    public static int i(String msg) {
        if (isPrint && msg != null)
            return Log.i(defaultTag, msg);
        else
            return -1;
    }

    /**
     * A call such as d("Net", "ok") binds to these String, String overloads rather than to the
     * varargs or Object-tag ones, because it is the most specific match.
     */
    public static int v(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.v(tag, msg);
        else
            return -1;
    }

    public static int d(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.d(tag, msg);
        else
            return -1;
    }

    public static int i(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.i(tag, msg);
        else
            return -1;
    }

    public static int w(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.w(tag, msg);
        else
            return -1;
    }

    public static int e(String tag, String msg) {
        if (isPrint && msg != null)
            return Log.e(tag, msg);
        else
            return -1;
    }

    /**
     * Chosen when the second argument is not a String or when there are several pieces, e.g.
     * v("Db", "rows=", 3) logs "rows=3". Null pieces are left out rather than causing -1.
     */
    public static int v(String tag, Object... msg) {
        if (isPrint)
            return Log.v(tag, getLogMessage(msg));
        else
            return -1;
    }

    public static int d(String tag, Object... msg) {
        if (isPrint)
            return Log.d(tag, getLogMessage(msg));
        else
            return -1;
    }

    public static int i(String tag, Object... msg) {
        if (isPrint)
            return Log.i(tag, getLogMessage(msg));
        else
            return -1;
    }

    public static int w(String tag, Object... msg) {
        if (isPrint)
            return Log.w(tag, getLogMessage(msg));
        else
            return -1;
    }

    public static int e(String tag, Object... msg) {
        if (isPrint)
            return Log.e(tag, getLogMessage(msg));
        else
            return -1;
    }

    /**
     * Concatenates each non-null element's toString() with no separator, and a null or zero-length
     * array gives "". Example: ("id=", null, 7) gives "id=7".
     */
    private static String getLogMessage(Object... msgs) {
        String logMsg = "";

        if (msgs != null && msgs.length > 0) {
            StringBuilder msgBuilder = new StringBuilder();
            for (Object msg : msgs) {
                if (msg != null) {
                    msgBuilder.append(msg.toString());
                }
            }
            logMsg = msgBuilder.toString();
        }
        return logMsg;
    }

    /**
     * Only a null msg is filtered here; tr is handed to Log unchanged.
     */
    public static int v(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.v(tag, msg, tr);
        else
            return -1;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.d(tag, msg, tr);
        else
            return -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.i(tag, msg, tr);
        else
            return -1;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.w(tag, msg, tr);
        else
            return -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (isPrint && msg != null)
            return Log.e(tag, msg, tr);
        else
            return -1;
    }

    /**
     * The tag is contextObj's simple class name, so contextObj must be non-null while isPrint is
     * true, or getClass throws NullPointerException. msg is not null-checked here. A call binds
     * here only when the first argument is not a String.
     */
    public static int v(Object contextObj, String msg) {
        if (isPrint)
            return Log.v(contextObj.getClass().getSimpleName(), msg);
        else
            return -1;
    }

    public static int d(Object contextObj, String msg) {
        if (isPrint)
            return Log.d(contextObj.getClass().getSimpleName(), msg);
        else
            return -1;
    }

    public static int i(Object contextObj, String msg) {
        if (isPrint)
            return Log.i(contextObj.getClass().getSimpleName(), msg);
        else
            return -1;
    }

    public static int w(Object contextObj, String msg) {
        if (isPrint)
            return Log.w(contextObj.getClass().getSimpleName(), msg);
        else
            return -1;
    }

    public static int e(Object contextObj, String msg) {
        if (isPrint)
            return Log.e(contextObj.getClass().getSimpleName(), msg);
        else
            return -1;
    }

}
