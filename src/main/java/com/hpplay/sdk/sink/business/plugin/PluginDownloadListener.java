/*
 * Receives the result of one plugin download in a batch started from server plugin info and
 * decides whether the file goes on to hash checking. It first removes the plugin's entry from the
 * manager's downloadTasks, so the map has already shrunk before any checker tests it. A reply for
 * a different URL, a missing result, or any result type other than 8 goes to handleDownloadFailure
 * with the batch data. Otherwise a PluginDownloadChecker is queued on AsyncManager, and it reads
 * the plugin, manager, batch and replace flag from this listener.
 */
package com.hpplay.sdk.sink.business.plugin;

import com.hpplay.common2.asyncmanager.AsyncFileParameter;
import com.hpplay.common2.asyncmanager.AsyncFileRequestListener;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.bean.cloud.PluginInfoBean;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PluginDownloadListener extends AsyncFileRequestListener {

    final PluginManager manager;
    final LocalPlugin localPlugin;
    final String downloadUrl;
    final PluginInfoBean.DataBean dataBean;
    /**
     * True when a stored plugin with a lower version is being replaced; the checker then saves
     * through putNewPlugin instead of putPlugin.
     */
    final boolean replace;

    PluginDownloadListener(PluginManager pluginManager,
                           LocalPlugin newLocalPlugin,
                           String downUrl,
                           PluginInfoBean.DataBean dataBean,
                           boolean replace) {
        this.manager = pluginManager;
        this.localPlugin = newLocalPlugin;
        this.downloadUrl = downUrl;
        this.dataBean = dataBean;
        this.replace = replace;
    }

    @Override
    public void onDownloadFinish(AsyncFileParameter parameter) {
        manager.downloadTasks.remove(localPlugin.pluginId);
        if (parameter != null && parameter.in != null) {
            // The URL comparison ignores case, and a null parameter.in skips it entirely.
            if (!downloadUrl.equalsIgnoreCase(parameter.in.fileUrl)) {
                SinkLog.w("PluginManager", "downloadPlugin,url is not the same");
                manager.handleDownloadFailure(localPlugin.pluginId, dataBean);
                return;
            }
        }
        if (parameter == null || parameter.out == null) {
            SinkLog.w("PluginManager", "downloadPlugin,result is null");
            // callback fail
            manager.handleDownloadFailure(localPlugin.pluginId, dataBean);
            return;
        }
        SinkLog.i("PluginManager", "downloadPlugin, resultType: " + parameter.out.resultType);
        if (parameter.out.resultType != 8) {
            manager.handleDownloadFailure(localPlugin.pluginId, dataBean);
        } else {
            AsyncManager.getInstance().exeRunnable(new PluginDownloadChecker(this), null);
        }
    }
}
