package helper;

import android.widget.Toast;

/**
 * The static field is shared by every screen, so only one notice is tracked.
 */
public final class UiHelper {
    // The last copy notice, cancelled when a new one is shown.
    public static Toast toast;
}
