/*
 * Receives the result of a download for a single plugin and passes good files to
 * PluginUpdateChecker. The plugin's entry is removed from downloadTasks first, so a later request
 * for the same id is not blocked even when this result fails. A reply for another URL (compared
 * ignoring case), a null result or any result type other than 8 is reported as a failed download
 * and goes no further.
 */
package com.hpplay.sdk.sink.business.plugin;

import com.hpplay.common2.asyncmanager.AsyncFileParameter;
import com.hpplay.common2.asyncmanager.AsyncFileRequestListener;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.cloud.SinkDataReport;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * 单个插件下载任务监听;成功失败直接上报，不管其他插件
 */
class PluginUpdateListener extends AsyncFileRequestListener {

    final PluginManager manager;
    final LocalPlugin localPlugin;
    final String downloadUrl;

    PluginUpdateListener(PluginManager pluginManager,
                         LocalPlugin newLocalPlugin,
                         String downUrl) {
        this.manager = pluginManager;
        this.localPlugin = newLocalPlugin;
        this.downloadUrl = downUrl;
    }

    @Override
    public void onDownloadFinish(AsyncFileParameter parameter) {
        manager.downloadTasks.remove(localPlugin.pluginId);
        if (parameter != null && parameter.in != null) {
            if (!downloadUrl.equalsIgnoreCase(parameter.in.fileUrl)) {
                SinkLog.w("PluginManager", "downloadPlugin,url is not the same");
                SinkDataReport.getInstance().reportDownloadFail(localPlugin.pluginId);
                return;
            }
        }
        if (parameter == null || parameter.out == null) {
            SinkLog.w("PluginManager", "downloadPlugin,result is null");
            // callback fail
            SinkDataReport.getInstance().reportDownloadFail(localPlugin.pluginId);
            return;
        }
        SinkLog.i("PluginManager", "downloadPlugin, resultType: " + parameter.out.resultType);
        if (parameter.out.resultType != 8) {
            SinkDataReport.getInstance().reportDownloadFail(localPlugin.pluginId);
        } else {
            // Hashing runs on an AsyncManager runnable instead of inside this callback.
            AsyncManager.getInstance().exeRunnable(new PluginUpdateChecker(this), null);
        }
    }
}
