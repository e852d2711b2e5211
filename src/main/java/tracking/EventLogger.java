package tracking;

import android.content.Context;
import android.util.Log;

public final class EventLogger {

    /**
     * Records the named event. No analytics service can be had here, so the event goes to the log.
     */
    public static void logEvent(Context context, String event) {
        // Info level under the tag "EventLogger"; ScreensTest reads events back by this tag.
        Log.i("EventLogger", event);
    }
}
