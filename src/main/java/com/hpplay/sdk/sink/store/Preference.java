/*
 * Keeps the SDK's saved settings in one private shared-preferences file, looked up again from
 * SinkStore's context on every call rather than held. All reads and the single write go through
 * preferences(), so before the core has a context each getter gives its default and putInt stores
 * nothing. Mirror mode alone comes from SinkEnvironment instead of the file.
 */
package com.hpplay.sdk.sink.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.hpplay.sdk.sink.config.SinkEnvironment;

import java.util.HashSet;
import java.util.Set;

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
        // Null while SinkStore has no context; callers treat null as "use the default".
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences preferences = preferences();
        // For example, getRotateMode() before init gives 0 whatever the file holds, and the stored
        // value once the context exists.
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = preferences();
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // apply() writes in the background, and without a context the value is not kept
            // anywhere.
            preferences.edit().putInt(key, value).apply();
        }
    }

    public int getMirrorMode() {
        // Read from SinkEnvironment, so putInt cannot change it.
        return SinkEnvironment.getMirrorMode();
    }

    /**
     * 0 plain player view, otherwise the rotating one.
     */
    public int getRotateMode() {
        return getInt("rotate_mode", 0);
    }

    public int getRenderMode() {
        return getInt("render_mode", 0);
    }

    /**
     * 0 SurfaceView, 1 TextureView.
     */
    public int getSurfaceType() {
        return getInt("surface_type", 0);
    }

    public int getDisplayType() {
        return getInt("display_type", 0);
    }

    public int getNativeDebugFlag() {
        return getInt("native_debug", 0);
    }

    public int getNativeDumpFlag() {
        return getInt("native_dump", 0);
    }

    public int getNativeLogFlag() {
        return getInt("native_log", 0);
    }

    /**
     * The uids of the senders whose casts the user has operated on.
     */
    public Set<String> getOperateRecord() {
        SharedPreferences preferences = preferences();
        // Without a context each call gives a new empty set, and nothing added to it is saved.
        return preferences == null ? new HashSet<String>() : preferences.getStringSet("operate_record", new HashSet<String>());
    }
}
