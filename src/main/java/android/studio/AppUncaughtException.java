package android.studio;

/**
 * An exception that no thread caught, with the thread it ended.
 */
public class AppUncaughtException extends RuntimeException {

    public AppUncaughtException(Thread thread, Throwable cause) {
        super("Uncaught exception in thread " + thread.getName(), cause);
    }
}
