package com.hpplay.sdk.sink.support.plugin;

/**
 * Stands in for the SDK's plug-in manager (the mirror plug-ins are native and not served here):
 * no plug-in is known or loaded.
 */
public class PluginManager {

    public Object getLoadedPlugin(String type, String name) {
        return null;
    }

    public PluginInfo getPluginInfo(String type, String name) {
        return null;
    }

    public boolean loadPlugin(PluginInfo info) {
        return false;
    }
}
