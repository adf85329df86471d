/*
 * Runs after a download finishes. It checks the archive's md5 against the plugin info, unzips the
 * archive into the version folder, and loads it through the session's plugin manager when the
 * plugin is auto-load and not loaded yet. A missing or mismatched md5 deletes the archive and
 * stops.
 */
package com.hpplay.sdk.sink.support.plugin;

import android.text.TextUtils;

import com.hpplay.sdk.sink.cloud.SinkDataReport;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.BPIFileUtil;

import java.io.File;

class PluginUnpackTask implements Runnable {
    final PluginDownloadListener task;

    PluginUnpackTask(PluginDownloadListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            String md5 = BPIFileUtil.getMd5ByFile(task.filePath);
            // The comparison ignores case. An empty expected or computed md5 counts as a mismatch.
            if (TextUtils.isEmpty(task.pluginInfo.md5) || TextUtils.isEmpty(md5)
                    || !md5.equalsIgnoreCase(task.pluginInfo.md5)) {
                SinkLog.w("PluginDownLoader", "checkDownloadPlugin,wrong md5, downMd5:" + md5 + " / " + task.pluginInfo.md5);
                new File(task.filePath).delete();
                return;
            }

            SinkDataReport.getInstance().reportPluginDownloaded(task.pluginInfo.pluginId);

            String targetPath = PluginPath.getPluginVersionDir(task.pluginInfo);
            if (!new File(targetPath).exists()) {
                new File(targetPath).mkdirs();
            }
            // The archive is kept after unzipping; the next downloadPlugin for the same version
            // deletes it.
            BPIFileUtil.unzipFileToPath(task.filePath, targetPath);

            // Checked after unzipping, so a release during the unpack still leaves the files on
            // disk but skips loading.
            if (task.loader.released) {
                return;
            }

            NewPluginManager manager = Session.getInstance().getPluginManager();
            // Non-auto plugins stay unpacked until something calls loadPlugin for them.
            if (manager.getPluginByInfo(task.pluginInfo) == null && task.pluginInfo.isAuto == 1) {
                SinkLog.i("PluginDownLoader", "loadPlugin " + task.pluginInfo.pluginId);
                manager.loadPlugin(task.pluginInfo);
            }

        } catch (Exception e) {
            // Any failure, unzip errors included, is logged and ends the task without loading.
            SinkLog.w("PluginDownLoader", e);
        }
    }
}
