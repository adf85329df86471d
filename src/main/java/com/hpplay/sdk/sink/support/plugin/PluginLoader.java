/*
 * Loads plugin code from unpacked archives with DexClassLoader and keeps one ISupport instance per
 * info key. loadPlugin unpacks the source into the version folder when that folder is missing,
 * creates an instance of the named class, stores it and reports through the callback. On failure
 * it reports, deletes the folder and asks the downloader for that plugin again. loadAutoPlugins
 * hands the config map to PluginAutoLoadTask, which calls loadPlugin and removeOldVersions for
 * each plugin.
 */
package com.hpplay.sdk.sink.support.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.support.PluginKeys;
import com.hpplay.sdk.sink.upgrade.support.ContextPath;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.APIConstants;
import com.hpplay.sdk.sink.util.BPIFileUtil;
import com.hpplay.support.ISupport;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持包加载器，自动加载指定的支持包，或手动尝试加载指定的支持包
 */
public class PluginLoader {
    private static final String TAG = "PluginLoader";
    /**
     * Keyed by PluginKeys.getInfoKey. loadPlugin stores an entry only when its key is absent, and
     * only clearLoaded empties the map.
     */
    private ConcurrentHashMap<String, ISupport> loadedPlugins = new ConcurrentHashMap<>();
    private PluginCallback callback;

    public void setCallback(PluginCallback callback) {
        this.callback = callback;
    }

    /**
     * 自动加载本地支持包中isAuto属性为1的支持包
     */
    public void loadAutoPlugins(Context context, Map<String, PluginInfo> plugins) {
        AsyncManager.getInstance().exeRunnable(new PluginAutoLoadTask(this, plugins, context), null);
    }

    /**
     * 尝试加载指定的支持包
     *
     * @param info 支持包信息
     * @return true 成功 false 失败
     */
    public synchronized boolean loadPlugin(Context context, PluginInfo info) {
        // Synchronized, so two callers cannot both create and store an instance for the same key.
        // An already loaded key returns true without checking the version.
        if (info == null) {
            return false;
        }

        if (TextUtils.isEmpty(info.className)) {
            SinkLog.w(TAG, "load ignore," + info.group + "/" + info.pluginId);
            return false;
        }

        ISupport support = loadedPlugins.get(PluginKeys.getInfoKey(info));

        // 如果支持包已加载，直接返回
        if (support != null) {
            SinkLog.w(TAG, "load ignore, already loaded." + info.group + "/" + info.pluginId);
            return true;
        }

        // Unpacking is skipped whenever the version folder exists. Unzip errors are only logged,
        // and loading is still attempted.
        String outPath = PluginPath.getPluginVersionDir(info);
        try {
            if (!new File(outPath).exists()) {
                // Source paths starting with "hpplay/dat/" are unpacked from the app's assets; any
                // other path is treated as a zip file on disk.
                if (info.sourcePath.startsWith("hpplay/dat/")) {
                    BPIFileUtil.unZipAssetsFolder(context, info.sourcePath, outPath);
                } else {
                    BPIFileUtil.unzipFileToPath(info.sourcePath, outPath);
                }
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }

        try {
            // The version folder serves as dex location, optimized-dex output and native library
            // path. The parent loader is APIConstants.sClassLoader.
            DexClassLoader classLoader = new DexClassLoader(ContextPath.jointPath(outPath, info.dexName),
                    outPath, outPath, APIConstants.sClassLoader);
            // The class must have a public no-argument constructor and implement ISupport.
            // Otherwise the exception leads to the failure path below.
            ISupport newSupport = (ISupport) classLoader.loadClass(info.className).newInstance();
            loadedPlugins.put(PluginKeys.getInfoKey(info), newSupport);

            if (callback != null) {
                callback.onPluginLoaded(PluginKeys.getInfoKey(info), newSupport);
            }
            SinkLog.i(TAG, "loadPlugin success:" + info.dexName + " / " + info.version);
            return true;
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }

        SinkLog.i(TAG, "loadPlugin failed:" + info.dexName + " / " + info.version);

        if (callback != null) {
            // A load failure reports both the error code and the download state as -1.
            callback.onPluginLoadFailed(PluginKeys.getInfoKey(info), -1, -1);
        }

        // Deleting the folder makes the next load unpack again. The by-id request may bring a
        // fresh archive, which PluginUnpackTask unzips and may load.
        BPIFileUtil.deleteDir(new File(outPath));

        Session.getInstance().getPluginDownLoader().requestSDKPluginById(info);
        return false;
    }

    public ISupport getLoadedPlugin(String key) {
        return loadedPlugins.get(key);
    }

    /**
     * Deletes loose files and every subfolder of the plugin folder except the current version
     * folder. Folders are matched by comparing absolute path strings. Errors are only logged.
     */
    public void removeOldVersions(PluginInfo info) {
        try {
            String pluginDir = PluginPath.getPluginDir(info);
            String currentVersionDir = PluginPath.getPluginVersionDir(info);
            File root = new File(pluginDir);
            File[] files = root.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item.isFile()) {
                        item.delete();
                    } else if (!TextUtils.equals(item.getAbsolutePath(), currentVersionDir)) {
                        BPIFileUtil.deleteDir(item);
                    }
                }
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    /**
     * Only forgets the instances; the unpacked files stay on disk.
     */
    public void clearLoaded() {
        loadedPlugins.clear();
    }
}
