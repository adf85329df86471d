/*
 * Verifies the MD5 of a single downloaded plugin file. On a match it stores the file with
 * putPlugin and tells the manager through onPluginReady. It is queued by PluginUpdateListener and
 * reports success or failure to SinkDataReport without touching the batch counters used by
 * PluginDownloadChecker. A missing expected hash, an unreadable file or a mismatch is reported as
 * a failed download, and the comparison ignores letter case.
 */
package com.hpplay.sdk.sink.business.plugin;

import android.text.TextUtils;

import com.hpplay.sdk.sink.cloud.SinkDataReport;
import com.hpplay.sdk.sink.store.PluginSaver;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.BPIFileUtil;

class PluginUpdateChecker implements Runnable {

    final PluginUpdateListener updateListener;

    PluginUpdateChecker(PluginUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void run() {
        try {
            String newMd5 = BPIFileUtil.getMd5ByFile(updateListener.localPlugin.filePath);
            SinkLog.i("PluginManager", "checkDownloadPlugin,newMd5:" + newMd5);
            SinkLog.i("PluginManager", "checkDownloadPlugin,localPlugin.md5:" + updateListener.localPlugin.md5);
            if (TextUtils.isEmpty(updateListener.localPlugin.md5)
                    || TextUtils.isEmpty(newMd5)
                    || !newMd5.equalsIgnoreCase(updateListener.localPlugin.md5)) {
                SinkLog.w("PluginManager", "checkDownloadPlugin,wrong md5");
                SinkDataReport.getInstance().reportDownloadFail(updateListener.localPlugin.pluginId);
                // A mismatch returns before saving, so the stored plugin map keeps its previous
                // entry for this id.
                return;
            }
            SinkDataReport.getInstance().reportDownloadSuccess(updateListener.localPlugin.pluginId);
            PluginSaver.getInstance(updateListener.manager.context).putPlugin(updateListener.localPlugin.pluginId, updateListener.localPlugin);
            updateListener.manager.onPluginReady(updateListener.localPlugin.pluginId);

        } catch (Exception e) {
            // Exceptions from hashing, saving or onPluginReady are only logged, and nothing is
            // reported to SinkDataReport in that case.
            SinkLog.w("PluginManager", "checkDownloadPlugin,e:" + e.getMessage());
        }

    }
}
