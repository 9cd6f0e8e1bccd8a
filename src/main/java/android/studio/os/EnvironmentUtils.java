package android.studio.os;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.UUID;

public class EnvironmentUtils {

    public static DisplayMetrics getResolution(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * A new random id, e.g. to name a file.
     */
    public static String getUUID(Context context) {
        return UUID.randomUUID().toString();
    }
}
