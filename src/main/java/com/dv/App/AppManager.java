/*
 * Single shared instance. AppExit finishes the given activity and those below it with the same
 * affinity when the context is an activity, then kills the app's own process.
 */
package com.dv.App;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /**
     * Finishes the activity's task and ends the app's process.
     */
    public void AppExit(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
