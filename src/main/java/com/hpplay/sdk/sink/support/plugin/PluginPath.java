/*
 * Builds the on-disk layout for plugins under one root fixed at class load. root/group/pluginId
 * holds every version, root/group/pluginId/version holds one unpacked version, and the downloaded
 * archive sits in the plugin folder, named by info key and version.
 */
package com.hpplay.sdk.sink.support.plugin;

import com.hpplay.sdk.sink.support.PluginKeys;
import com.hpplay.sdk.sink.upgrade.support.ContextPath;
import com.hpplay.sdk.sink.util.MirrorUtils;

import java.io.File;

public class PluginPath {
    private static final String TAG = "PluginPath";
    /**
     * Set once in the static block and shared by all path methods.
     */
    private static String rootPath = null;

    static {
        rootPath = ContextPath.jointPath(
                ContextPath.getPath("data_update"),
                MirrorUtils.SUB_DIR,
                23902);
    }

    /**
     * 支持包压缩文件路径，支持包版本号改变则会变化
     */
    public static String getZipPath(PluginInfo info) {
        String path = getPluginDir(info);
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        // Example: a plugin with info key K and version 3 gets "K-3.zip" inside
        // root/group/pluginId. A new version gets a new file name.
        return ContextPath.jointPath(path, PluginKeys.getInfoKey(info) + "-" + info.version + ".zip");
    }

    /**
     * 支持包所有版本文件的路径
     */
    public static String getPluginDir(PluginInfo info) {
        return ContextPath.jointPath(rootPath, info.group, info.pluginId);
    }

    /**
     * 支持包单独的一个路径，支持包版本号改变则会变化
     */
    public static String getPluginVersionDir(PluginInfo info) {
        return ContextPath.jointPath(rootPath, info.group, info.pluginId, info.version);
    }
}
