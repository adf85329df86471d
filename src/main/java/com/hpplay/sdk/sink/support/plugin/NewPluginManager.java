/*
 * Acts as the front end over the plugin configs, loader and downloader held by Session. On
 * construction it gives the loader and the configs one shared callback, then starts auto-loading
 * from the configs' map. Callers register a PluginCallback for each group and plugin id, and the
 * shared callback forwards an event only to the callback registered under that event's key, so
 * events for unregistered keys are dropped. Lookups turn group and id into a key and read the
 * loader's loaded instances. release drops the context and asks Session to release the downloader,
 * configs and loader.
 */
package com.hpplay.sdk.sink.support.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.support.PluginKeys;
import com.hpplay.support.ISupport;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持包管理，包括下载和加载
 */
public class NewPluginManager {
    public static String TAG = "NewPluginManager";

    /**
     * Registered callbacks keyed by PluginKeys.getKey, in a plain HashMap with no locking.
     * Registering again under the same key replaces the earlier callback.
     */
    Map<String, PluginCallback> plugins = new HashMap<String, PluginCallback>();
    private Context context;

    /**
     * One dispatcher is handed to both PluginLoader and PluginConfigs, and each event is routed by
     * its key argument.
     */
    private PluginCallback defaultCallback = new PluginCallback() {
        @Override
        public void onPluginDisable(String key) {
            if (plugins.containsKey(key)) {
                plugins.get(key).onPluginDisable(key);
            }
        }

        @Override
        public void onPluginLoaded(String key, ISupport support) {
            if (plugins.containsKey(key)) {
                plugins.get(key).onPluginLoaded(key, support);
            }
        }

        @Override
        public void onPluginLoadFailed(String key, int errorCode, int downState) {
            if (plugins.containsKey(key)) {
                plugins.get(key).onPluginLoadFailed(key, errorCode, downState);
            }
        }

        @Override
        public void onPluginDownloaded(String key) {
            if (plugins.containsKey(key)) {
                plugins.get(key).onPluginDownloaded(key);
            }
        }

        @Override
        public void onPluginDownloadError(String key, int retryCount) {
            if (plugins.containsKey(key)) {
                plugins.get(key).onPluginDownloadError(key, retryCount);
            }
        }
    };

    public NewPluginManager(Context context) {
        this.context = context;

        Session session = Session.getInstance();
        // Both callbacks are set before loadAutoPlugins is called, so load results from the auto
        // task already reach the dispatcher.
        session.getPluginLoader().setCallback(defaultCallback);
        session.getPluginConfigs().setCallback(defaultCallback);

        // Passes the live config map to the loader's auto-load task, which also requests the cloud
        // plugin list when it finishes.
        session.getPluginLoader().loadAutoPlugins(context, session.getPluginConfigs().getPlugins());
    }

    public PluginInfo getPluginInfo(String group, String pluginId) {
        return Session.getInstance().getPluginConfigs().getPlugin(group, pluginId);
    }

    /**
     * Returns null when no key can be built or the plugin is not loaded yet. It only looks the
     * plugin up and never triggers a load.
     */
    public ISupport getPluginByName(String group, String pluginId) {
        String key = PluginKeys.getKey(group, pluginId);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return Session.getInstance().getPluginLoader().getLoadedPlugin(key);
    }

    public ISupport getLoadedPlugin(String group, String pluginId) {
        return getPluginByName(group, pluginId);
    }

    /**
     * Same lookup as getPluginByName, but keyed by PluginKeys.getInfoKey of the given info.
     */
    public ISupport getPluginByInfo(PluginInfo info) {
        String key = PluginKeys.getInfoKey(info);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return Session.getInstance().getPluginLoader().getLoadedPlugin(key);
    }

    /**
     * 尝试加载支持包
     */
    public synchronized boolean loadPlugin(PluginInfo info) {
        // Returns true when the plugin was already loaded or loads now. The loader's own
        // loadPlugin is also synchronized.
        return Session.getInstance().getPluginLoader().loadPlugin(context, info);
    }

    public void registerPlugin(String group, String pluginId, PluginCallback callback) {
        String key = PluginKeys.getKey(group, pluginId);
        // An empty key is ignored without notice, so the callback never receives events.
        if (!TextUtils.isEmpty(key)) {
            plugins.put(key, callback);
        }
    }

    public void unregisterPlugin(String group, String pluginId) {
        String key = PluginKeys.getKey(group, pluginId);
        if (!TextUtils.isEmpty(key)) {
            plugins.remove(key);
        }
    }

    /**
     * Registered callbacks in plugins are kept; only the context reference and the Session-held
     * parts are released.
     */
    public void release() {
        context = null;
        Session.getInstance().releasePluginDownLoader();
        Session.getInstance().releasePluginConfigs();
        Session.getInstance().releasePluginLoader();
    }
}
