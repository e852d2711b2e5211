package helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, so that a unit saved on one screen is read by the others.
 */
@SuppressWarnings("deprecation")
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        // Every screen reads the same default file, so a key written on one screen is visible on
        // the others.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The value comes before the key here, the reverse of putString.
     */
    public final void save(String value, String key) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
