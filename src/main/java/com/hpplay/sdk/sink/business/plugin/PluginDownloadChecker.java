/*
 * Verifies a downloaded plugin file against its expected MD5 on a worker thread, stores it, and
 * tells the manager once the whole batch is done. Each checker is created by
 * PluginDownloadListener after a successful download. The constructor raises a class-wide pending
 * count, and every path through run ends in finishCheck, which lowers it. A matching hash saves
 * the plugin through putNewPlugin when it replaces a stored one, or through putPlugin for a first
 * install. onAllChecked fires only when a checker that reached the end finds no pending checkers
 * and no download tasks left.
 */
package com.hpplay.sdk.sink.business.plugin;

import android.text.TextUtils;

import com.hpplay.sdk.sink.cloud.SinkDataReport;
import com.hpplay.sdk.sink.store.PluginSaver;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.BPIFileUtil;

class PluginDownloadChecker implements Runnable {

    final PluginDownloadListener downloadListener;

    /**
     * Shared by all instances and guarded by the class lock: the number of checkers constructed
     * but not yet finished.
     */
    private static int pendingChecks;
    /**
     * Set by any checker that ends normally or by exception, and cleared when the completion
     * callback is chosen, so the callback fires once per batch.
     */
    private static boolean completionPending;

    PluginDownloadChecker(PluginDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        synchronized (PluginDownloadChecker.class) {
            pendingChecks++;
        }
    }

    @Override
    public void run() {
        try {
            String newMd5 = BPIFileUtil.getMd5ByFile(downloadListener.localPlugin.filePath);
            SinkLog.i("PluginManager", "checkDownloadPlugin,newMd5:" + newMd5);
            SinkLog.i("PluginManager", "checkDownloadPlugin,localPlugin.md5:" + downloadListener.localPlugin.md5);
            // An empty expected hash or an unreadable file counts as a mismatch, and the
            // comparison ignores letter case.
            if (TextUtils.isEmpty(downloadListener.localPlugin.md5)
                    || TextUtils.isEmpty(newMd5)
                    || !newMd5.equalsIgnoreCase(downloadListener.localPlugin.md5)) {
                SinkLog.w("PluginManager", "checkDownloadPlugin,wrong md5");
                downloadListener.manager.handleDownloadFailure(downloadListener.localPlugin.pluginId, downloadListener.dataBean);
                finishCheck(false);
                return;
            }

            SinkDataReport.getInstance().reportDownloadSuccess(downloadListener.localPlugin.pluginId);
            if (downloadListener.replace) {
                PluginSaver.getInstance(downloadListener.manager.context).putNewPlugin(downloadListener.localPlugin.pluginId, downloadListener.localPlugin);
            } else {
                PluginSaver.getInstance(downloadListener.manager.context).putPlugin(downloadListener.localPlugin.pluginId, downloadListener.localPlugin);
            }
        } catch (Exception e) {
            // Any exception while hashing or saving is only logged, and the checker still goes on
            // to finishCheck(true) below.
            SinkLog.w("PluginManager", "checkDownloadPlugin,e:" + e.getMessage());
        }
        // The batch finishes once, from the last running checker, when downloadTasks is empty. A
        // hash mismatch alone does not request this check.
        finishCheck(true);

    }

    private void finishCheck(boolean reachedCheck) {
        boolean allChecked;
        synchronized (PluginDownloadChecker.class) {
            pendingChecks--;
            if (reachedCheck) {
                completionPending = true;
            }
            // Example: with two checkers alive, the first to finish leaves pendingChecks at 1, so
            // nothing fires; the second drops it to 0 and, if downloadTasks is empty, triggers
            // onAllChecked, after which a later checker must set completionPending again before
            // another callback.
            allChecked = completionPending && pendingChecks <= 0
                    && downloadListener.manager.downloadTasks.size() <= 0;
            if (allChecked) {
                completionPending = false;
            }
        }
        // The callback runs after the synchronized block, so manager code does not run while
        // holding the class monitor.
        if (allChecked) {
            // all download finish
            downloadListener.manager.onAllChecked(downloadListener.dataBean);
        }
    }
}
