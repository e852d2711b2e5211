package helpers;

import android.util.Log;

public final class ErrorLogger {

    /**
     * Logs the exception under the tag; it is not rethrown.
     */
    public static void log(String tag, Exception exception) {
        // toString gives the class and message; the throwable argument adds the stack trace.
        Log.e(tag, exception.toString(), exception);
    }
}
