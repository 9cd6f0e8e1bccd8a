/*
 * Application base that records itself as the running instance for static lookup. It also routes
 * every uncaught throwable, wrapped with its thread's name, to an overridable handler that logs
 * it. The activity lifecycle hooks only log, and each *Create or *Destroy method forwards to its
 * *Created or *Destroyed twin.
 */
package android.studio;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application base: told when the first activity is created and the last destroyed,
 * and handed every exception that no thread catches.
 */
public class ApplicationSupport extends Application {
    private static final String TAG = ApplicationSupport.class.getSimpleName();
    /**
     * Null until onCreate runs; PreferencesUtils reads it.
     */
    private static ApplicationSupport current;

    public static ApplicationSupport getCurrent() {
        return current;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
        // Replaces any earlier default handler for all threads of the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                onUncaughtException(new AppUncaughtException(thread, throwable), throwable);
            }
        });
    }

    public void onUncaughtException(AppUncaughtException e, Throwable throwable) {
        Log.e(TAG, e.getMessage(), throwable);
    }

    public void onFirstActivityCreated() {
        Log.i(TAG, "first activity created");
    }

    public void onLastActivityDestroyed() {
        Log.i(TAG, "last activity destroyed");
    }

    public void onFirstActivityCreate() {
        onFirstActivityCreated();
    }

    public void onLastActivityDestroy() {
        onLastActivityDestroyed();
    }
}
