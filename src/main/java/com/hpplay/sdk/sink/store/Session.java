package com.hpplay.sdk.sink.store;

import android.content.Context;
import android.provider.Settings;

import com.hpplay.sdk.sink.business.player.AudioPlayerWrapper;
import com.hpplay.sdk.sink.feature.AudioFrame;
import com.hpplay.sdk.sink.feature.VideoFrame;

import com.hpplay.sdk.sink.support.plugin.NewPluginManager;
import com.hpplay.sdk.sink.support.plugin.PluginConfigs;
import com.hpplay.sdk.sink.support.plugin.PluginDownLoader;
import com.hpplay.sdk.sink.support.plugin.PluginLoader;

/**
 * The SDK core's session: its identity towards the cloud, its support plug-in manager with the
 * loader, list and downloader behind it, each made on first use from the context the core gives
 * with init, and the mirror side: the app's frame callback and the decoding.
 */
public class Session {
    private static final Session sInstance = new Session();

    /**
     * Version of the SDK's business module, by which the cloud picks its plug-ins.
     */
    public static int sdkVersion = 24302;

    public String channelId;
    public volatile FrameCallback frameCallback;
    public String userIdPrefix = "sink_";
    public volatile int playerState;
    private final Config config = new Config();
    private Context context;
    private NewPluginManager pluginManager;
    private PluginLoader pluginLoader;
    private PluginConfigs pluginConfigs;
    private PluginDownLoader pluginDownLoader;

    public static Session getInstance() {
        return sInstance;
    }

    public AudioPlayerWrapper getAudioPlayer() {
        return AudioPlayerWrapper.getInstance();
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The id the core made for this device, or "" before the server first started.
     */
    public String getUid(Context context) {
        return context.getSharedPreferences("zenleren_sink", Context.MODE_PRIVATE).getString("uid", "");
    }

    /**
     * Made on first use: it loads the saved auto-load plug-ins, then asks the cloud for its list.
     */
    public synchronized NewPluginManager getPluginManager() {
        if (pluginManager == null) {
            pluginManager = new NewPluginManager(context);
        }
        return pluginManager;
    }

    public synchronized PluginLoader getPluginLoader() {
        if (pluginLoader == null) {
            pluginLoader = new PluginLoader();
        }
        return pluginLoader;
    }

    public synchronized PluginConfigs getPluginConfigs() {
        if (pluginConfigs == null) {
            pluginConfigs = new PluginConfigs(context);
        }
        return pluginConfigs;
    }

    public synchronized PluginDownLoader getPluginDownLoader() {
        if (pluginDownLoader == null) {
            pluginDownLoader = new PluginDownLoader(context);
        }
        return pluginDownLoader;
    }

    public synchronized void releasePluginDownLoader() {
        if (pluginDownLoader != null) {
            pluginDownLoader.cancelDownloads();
            pluginDownLoader = null;
        }
    }

    public synchronized void releasePluginConfigs() {
        if (pluginConfigs != null) {
            pluginConfigs.release();
            pluginConfigs = null;
        }
    }

    public synchronized void releasePluginLoader() {
        if (pluginLoader != null) {
            pluginLoader.clearLoaded();
            pluginLoader = null;
        }
        pluginManager = null;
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
