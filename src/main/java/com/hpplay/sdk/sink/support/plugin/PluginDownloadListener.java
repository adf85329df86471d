/*
 * Receives the result of one plugin archive download and holds the downloader, the plugin info and
 * the archive path for the unpack step. Only resultType 8 counts as finished, and it then queues a
 * PluginUnpackTask through AsyncManager. Any other type is logged, and no retry or cleanup happens
 * here.
 */
package com.hpplay.sdk.sink.support.plugin;

import com.hpplay.common2.asyncmanager.AsyncFileParameter;
import com.hpplay.common2.asyncmanager.AsyncFileRequestListener;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PluginDownloadListener extends AsyncFileRequestListener {
    final PluginDownLoader loader;
    final PluginInfo pluginInfo;
    final String filePath;

    PluginDownloadListener(PluginDownLoader loader, PluginInfo pluginInfo, String filePath) {
        this.loader = loader;
        this.pluginInfo = pluginInfo;
        this.filePath = filePath;
    }

    @Override
    public void onDownloadUpdate(long curent, long total) {
        // Progress is only passed to the base class and is not reported further.
        super.onDownloadUpdate(curent, total);
    }

    @Override
    public void onDownloadFinish(AsyncFileParameter parm) {
        if (parm.out.resultType == 8) {
            SinkLog.i("PluginDownLoader", "onDownloadFinish " + pluginInfo.pluginId);
            AsyncManager.getInstance().exeRunnable(
                    new PluginUnpackTask(PluginDownloadListener.this), null);
        } else {
            SinkLog.w("PluginDownLoader", "onDownloadFinish failed:" + parm.out.resultType);
        }
    }

}
