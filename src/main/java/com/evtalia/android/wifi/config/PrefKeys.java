/*
 * Preference keys for the session token and user id that login stores.
 */
package com.evtalia.android.wifi.config;

public class PrefKeys {
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
}
