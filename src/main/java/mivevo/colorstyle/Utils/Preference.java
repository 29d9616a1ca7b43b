/*
 * Reads and writes boolean flags in the app's private SharedPreferences file named "preference".
 */
package mivevo.colorstyle.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags, such as the once-only zoom hint.
 */
public class Preference {

    private SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // commit writes before it returns, so a read right after, or from a new Preference,
        // already sees the flag.
        preferences.edit().putBoolean(key, value).commit();
    }
}
