package com.hpplay.sdk.sink.support;

import com.hpplay.sdk.sink.support.plugin.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The support plug-ins this SDK knows, by group and id, with the dex and entry class to load
 * from each. A plug-in it does not know has no key and is not downloaded or loaded.
 */
public class PluginKeys {
    public static final String GROUP_MIRROR = "PLUGIN_MIRROR";
    public static final String ID_DING = "DINGDING";
    public static final String ID_YOUME = "YOUMI";

    /**
     * Plug-ins shipped inside the SDK; none ship with this app.
     */
    public static List<PluginInfo> builtinPlugins = new ArrayList<>();

    /**
     * "group/id" for a known plug-in, else "".
     */
    public static String getKey(String group, String pluginId) {
        if (!GROUP_MIRROR.equals(group) || (!ID_DING.equals(pluginId) && !ID_YOUME.equals(pluginId))) {
            return "";
        }
        return group + "/" + pluginId;
    }

    public static String getInfoKey(PluginInfo info) {
        return info == null ? "" : getKey(info.group, info.pluginId);
    }

    /**
     * The key of the known plug-in with that id, in whatever group.
     */
    public static String getKeyById(String pluginId) {
        return getKey(GROUP_MIRROR, pluginId);
    }

    /**
     * The dex inside the plug-in's zip. The YOUMI plug-in's dex and class are not named anywhere
     * in this SDK, so it is not loaded.
     */
    public static String getDexName(String pluginId) {
        return ID_DING.equals(pluginId) ? "hpplay-ding-dex.jar" : "";
    }

    public static String getClassName(String pluginId) {
        return ID_DING.equals(pluginId) ? "com.hpplay.sdk.sink.mirror.ding.DingImpl" : "";
    }
}
