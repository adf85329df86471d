package com.hpplay.sdk.sink.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings, in the app's shared preferences; before the core has a context the
 * defaults are given.
 */
public class Preference {
    private static final String NAME = "zenleren_sink_preference";
    private static final Preference sInstance = new Preference();

    public static Preference getInstance() {
        return sInstance;
    }

    private SharedPreferences preferences() {
        Context context = SinkStore.getInstance().context;
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences preferences = preferences();
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }
}
