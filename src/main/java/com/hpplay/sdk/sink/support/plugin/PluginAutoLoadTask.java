/*
 * Walks the plugin config map once on a background runnable. For each entry that is not disabled
 * and has isAuto equal to 1, it loads the plugin and prunes that plugin's other version folders.
 * It then asks the downloader for the cloud plugin list.
 */
package com.hpplay.sdk.sink.support.plugin;

import android.content.Context;

import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.util.Map;

class PluginAutoLoadTask implements Runnable {
    final PluginLoader loader;
    final Map plugins;
    final Context context;

    PluginAutoLoadTask(PluginLoader loader, Map plugins, Context context) {
        this.loader = loader;
        this.plugins = plugins;
        this.context = context;
    }

    @Override
    public void run() {
        for (Object entry : plugins.values()) {
            // The raw Map values are cast to PluginInfo, so any other value type throws and ends
            // the run before the cloud request.
            PluginInfo info = (PluginInfo) entry;
            if (!info.disabled && info.isAuto == 1) {
                SinkLog.i("PluginLoader", "autoLoadPlugin " + info.pluginId);
                loader.loadPlugin(context, info);
                // Runs whether or not loadPlugin succeeded, and keeps only the folder of the
                // version in info.
                loader.removeOldVersions(info);
            } else {
                SinkLog.i("PluginLoader", "autoLoadPlugin ignore,"
                        + info.pluginId + "/" + info.disabled + "/" + info.isAuto);
            }
        }

        // 自动加载完成后，请求云端最新的支持包列表
        Session.getInstance().getPluginDownLoader().requestSDKPlugin();
    }
}
