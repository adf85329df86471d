package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the module loader remembers between runs: the app versionCode it last loaded with and the
 * API versions it has already loaded once.
 */
public class APIPreference {
    private static final String NAME = "hpplay_api";
    private static final String KEY_APP_VERSION = "app_version_code";
    private final SharedPreferences preferences;

    private APIPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static APIPreference of(Context context) {
        return new APIPreference(context);
    }

    /**
     * The saved app versionCode, 0 if none was saved.
     */
    public int getAppVersionCode() {
        return preferences.getInt(KEY_APP_VERSION, 0);
    }

    public void setAppVersionCode(int versionCode) {
        preferences.edit().putInt(KEY_APP_VERSION, versionCode).apply();
    }

    /**
     * true while the key has never been marked with mark(String).
     */
    public boolean isUnmarked(String key) {
        return !preferences.getBoolean(key, false);
    }

    public void mark(String key) {
        preferences.edit().putBoolean(key, true).apply();
    }
}
