/*
 * Wraps the private preferences file palm_wifi with string get, put and remove; each getInstance
 * builds a new wrapper over the same file, and put and remove apply the change in memory at once
 * and write it to disk in the background.
 */
package com.evtalia.android.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

    private final SharedPreferences prefs;

    private PrefUtil(Context context) {
        prefs = context.getSharedPreferences("palm_wifi", Context.MODE_PRIVATE);
    }

    public static PrefUtil getInstance(Context context) {
        return new PrefUtil(context.getApplicationContext());
    }

    /**
     * Returns the stored value, or "" when the key is unset.
     */
    public String get(String key) {
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
