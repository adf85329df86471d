/*
 * Walks the server's plugin list, starting downloads for new or newer plugins and re-enabling
 * stored ones that are current. Each entry's id must be a plain name before it is used to build a
 * LocalPlugin whose file path comes from manager.getPluginPath. An id not in the saved map gets a
 * first download with replace set to false. A stored lower version gets a download with replace
 * set to true. When no download was started, onAllChecked is called here; otherwise the download
 * checkers call it.
 */
package com.hpplay.sdk.sink.business.plugin;

import com.hpplay.sdk.sink.bean.cloud.PluginInfoBean;
import com.hpplay.sdk.sink.store.PluginSaver;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.util.Map;

class PluginInfoHandler implements Runnable {

    final PluginManager manager;
    final PluginInfoBean.DataBean dataBean;

    PluginInfoHandler(PluginManager pluginManager, PluginInfoBean.DataBean dataBean) {
        this.manager = pluginManager;
        this.dataBean = dataBean;
    }

    @Override
    public void run() {
        Map<String, LocalPlugin> plugins = PluginSaver.getInstance(manager.context).getPlugins();
        boolean downloadRunning = false;
        for (PluginInfoBean.DataBean.PluginInfoListBean pluginInfoListBean : dataBean.pluginInfoList) {
            // Ids that are null, contain a slash or backslash, or equal "." or ".." are skipped
            // before the id is passed to getPluginPath.
            if (!isPlainName(pluginInfoListBean.pluginId)) {
                SinkLog.w("PluginManager", "handlePluginInfo invalid pluginId:" + pluginInfoListBean.pluginId);
                continue;
            }
            LocalPlugin newLocalPlugin = LocalPlugin.create(pluginInfoListBean.pluginId,
                    pluginInfoListBean.pluginGroupId,
                    pluginInfoListBean.pluginVersion,
                    pluginInfoListBean.md5,
                    manager.getPluginPath(pluginInfoListBean.pluginId, pluginInfoListBean.pluginVersion),
                    true,
                    pluginInfoListBean.isAuto);
            SinkLog.i("PluginManager", "handlePluginInfo newLocalPlugin:" + newLocalPlugin);
            // Versions compare as numbers: a stored 3 against a server 4 downloads again, while a
            // stored 4 against a server 4 or 3 keeps the stored file.
            if (plugins.containsKey(pluginInfoListBean.pluginId)) {
                // compare version
                if (plugins.get(pluginInfoListBean.pluginId).version < pluginInfoListBean.pluginVersion) {
                    // rm old,download new
                    manager.downloadPlugin(pluginInfoListBean.downUrl, newLocalPlugin, true, dataBean);
                    downloadRunning = true;
                } else {
                    // check if enabled
                    LocalPlugin existPlugin = plugins.get(pluginInfoListBean.pluginId);
                    // A stored, current plugin whose enabled flag is false is turned back on and
                    // saved.
                    if (existPlugin.enabled == false) {
                        existPlugin.enabled = true;
                        PluginSaver.getInstance(manager.context).putPlugin(pluginInfoListBean.pluginId, existPlugin);
                    }
                }
            } else {
                // first download,download new
                manager.downloadPlugin(pluginInfoListBean.downUrl, newLocalPlugin, false, dataBean);
                downloadRunning = true;
            }

        }
        // An empty list, or one made only of skipped or current entries, ends the batch here.
        if (!downloadRunning) {
            manager.onAllChecked(dataBean);
        }
    }

    private static boolean isPlainName(String name) {
        return name != null && !name.contains("/") && !name.contains("\\")
                && !".".equals(name) && !"..".equals(name);
    }
}
