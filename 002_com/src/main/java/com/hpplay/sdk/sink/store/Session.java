package com.hpplay.sdk.sink.store;

import android.content.Context;
import android.provider.Settings;

import com.hpplay.sdk.sink.feature.AudioFrame;
import com.hpplay.sdk.sink.feature.VideoFrame;
import com.hpplay.sdk.sink.support.plugin.PluginManager;

/**
 * The mirror side of the SDK's session: the app's frame callback, the decoding, the plug-ins and
 * the cloud mirror user id.
 */
public class Session {
    private static final Session sInstance = new Session();

    public volatile FrameCallback frameCallback;
    public String userIdPrefix = "sink_";
    private final Config config = new Config();
    private final PluginManager pluginManager = new PluginManager();

    public static Session getInstance() {
        return sInstance;
    }

    public FrameCallback getFrameCallback() {
        return frameCallback;
    }

    /**
     * 0 hardware decoding.
     */
    public int getDecodeType() {
        return 0;
    }

    public Config getConfig() {
        return config;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * The device's own part of a cloud mirror user id.
     */
    public String getUserIdSuffix(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The app's receiver of decoded mirror frames.
     */
    public interface FrameCallback {
        void onDecodedAudioFrame(String key, AudioFrame frame);

        void onDecodedVideoFrame(String key, VideoFrame frame);
    }

    public static class Config {
        /**
         * Cloud mirror meetings: off.
         */
        public boolean isYimMeetingEnabled() {
            return false;
        }
    }
}
