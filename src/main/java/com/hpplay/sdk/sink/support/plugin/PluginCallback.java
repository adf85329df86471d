package com.hpplay.sdk.sink.support.plugin;

import com.hpplay.support.ISupport;

/**
 * Told what becomes of a support plug-in; key is PluginKeys.getKey(group, pluginId).
 */
public interface PluginCallback {

    void onPluginDisable(String key);

    void onPluginLoaded(String key, ISupport support);

    void onPluginLoadFailed(String key, int errorCode, int downState);

    void onPluginDownloaded(String key);

    void onPluginDownloadError(String key, int retryCount);
}
