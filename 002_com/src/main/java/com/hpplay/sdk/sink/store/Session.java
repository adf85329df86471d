package com.hpplay.sdk.sink.store;

import android.content.Context;

import com.hpplay.sdk.sink.support.plugin.NewPluginManager;
import com.hpplay.sdk.sink.support.plugin.PluginConfigs;
import com.hpplay.sdk.sink.support.plugin.PluginDownLoader;
import com.hpplay.sdk.sink.support.plugin.PluginLoader;

/**
 * The SDK core's session: its identity towards the cloud and its support plug-in manager with
 * the loader, list and downloader behind it, each made on first use from the context the core
 * gives with init.
 */
public class Session {
    private static final Session sInstance = new Session();

    /**
     * Version of the SDK's business module, by which the cloud picks its plug-ins.
     */
    public static int sdkVersion = 24302;

    public String channelId;
    private Context context;
    private NewPluginManager pluginManager;
    private PluginLoader pluginLoader;
    private PluginConfigs pluginConfigs;
    private PluginDownLoader pluginDownLoader;

    public static Session getInstance() {
        return sInstance;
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
}
