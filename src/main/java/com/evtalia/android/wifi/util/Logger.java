/*
 * Writes debug messages to the Android log under the single tag PalmWifi.
 */
package com.evtalia.android.wifi.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "PalmWifi";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
