/*
 * Reads and writes boolean and int values by key in the app's default SharedPreferences; setters
 * check the key before writing, while getters read directly.
 */
package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*************************************************************************************************
 * Very simple class for getting/setting Shared Preferences values.                              *
 *************************************************************************************************/

public class PreferencesHelper {

    private SharedPreferences preferences;
    private String keyPrefix = "";

    public PreferencesHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Throws NullPointerException when key is null, so setters fail before opening an editor.
     */
    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException("No key was specified");
        }
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Returns 0 for a key never stored, so an unset value looks the same as a stored zero.
     */
    public int getNumber(String key) {
        return preferences.getInt(key, 0);
    }

    public void setFlag(String key, boolean value) {
        requireKey(key);
        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting failure.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setNumber(String key, int value) {
        requireKey(key);
        preferences.edit().putInt(key, value).apply();
    }

}
