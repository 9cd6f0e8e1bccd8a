/*
 * Static get and set of booleans and strings in one private preferences file, which is opened
 * afresh on each call from the current ApplicationSupport.
 */
package android.studio.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.studio.ApplicationSupport;

/**
 * The app's default preferences, reached through the running ApplicationSupport.
 */
public class PreferencesUtils {

    /**
     * Needs ApplicationSupport.onCreate to have run; before that getCurrent is null.
     */
    private static SharedPreferences prefs() {
        ApplicationSupport app = ApplicationSupport.getCurrent();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
