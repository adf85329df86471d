/*
 * Builds plugin file locations under one base directory that is computed once when the class
 * loads: a plugin directory keyed by type and id, a version directory inside it, and a zip path in
 * the plugin directory, whose folder is created first if absent.
 */
package com.hpplay.sdk.sink.support.plugin;

import com.hpplay.sdk.sink.support.PluginUtils;
import com.hpplay.sdk.sink.upgrade.support.ContextPath;
import com.hpplay.sdk.sink.util.PathConstants;

import java.io.File;

public class PluginPaths
{
    private static final String PLUGIN_PATH_TAG = "PluginPath";
    private static String pluginBasePath = null;

    static {
        // Every getter below builds on this value.
        pluginBasePath = ContextPath.jointPath(ContextPath.getPath("data_update"), PathConstants.PLUGIN_DIR, 24303);
    }

    // Creates the plugin directory if needed and returns the path of the plugin's zip file in it
    public static String getPluginZipPath(PluginInfo pluginInfo) {
        String pluginDir = getPluginDir(pluginInfo);
        if (!new File(pluginDir).exists()) {
            new File(pluginDir).mkdirs();
        }
        // For name "foo" and version "1.2" the file name is "foo-1.2.zip".
        return ContextPath.jointPath(pluginDir, PluginUtils.getName(pluginInfo) + "-" + pluginInfo.version + ".zip");
    }

    public static String getPluginDir(PluginInfo pluginInfo) {
        return ContextPath.jointPath(pluginBasePath, pluginInfo.type, pluginInfo.id);
    }

    public static String getPluginVersionDir(PluginInfo pluginInfo) {
        // Same segments as getPluginDir plus the version, so each version sits inside its plugin
        // directory.
        return ContextPath.jointPath(pluginBasePath, pluginInfo.type, pluginInfo.id, pluginInfo.version);
    }
}
