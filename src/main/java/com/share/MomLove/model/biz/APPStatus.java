/*
 * Once registered as activity lifecycle callbacks, it keeps two static counters that rise on start
 * and resume and fall on stop and pause; the foreground test reads only the started count, while
 * getStatusDetail reports both.
 */
package com.share.MomLove.model.biz;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started and resumed activities, so the app knows whether it is in the foreground.
 */
public class APPStatus implements Application.ActivityLifecycleCallbacks {

    /**
     * Stays above zero while any activity is between onStart and onStop, so switching screens (the
     * new activity starts before the old one stops) never drops the app to background.
     */
    private static int started;
    /**
     * Counted for getStatusDetail only; isAppForeground ignores it.
     */
    private static int resumed;

    public static boolean isAppForeground() {
        return started > 0;
    }

    public static String getStatus() {
        return isAppForeground() ? "foreground" : "background";
    }

    public static String getStatusDetail() {
        return "started: " + started + ", resumed: " + resumed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
