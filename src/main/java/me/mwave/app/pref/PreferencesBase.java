/*
 * Holds a SharedPreferences handle set by subclasses and offers string reads plus string and long
 * writes.
 */
package me.mwave.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesBase {
    protected SharedPreferences preferences;
    Context context;

    protected PreferencesBase(Context context) {
        this.context = context;
    }

    public String getString(String key) {
        // Missing keys read as ""; any call before a subclass sets preferences throws.
        return preferences.getString(key, "");
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // apply updates memory at once and writes to disk later.
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
