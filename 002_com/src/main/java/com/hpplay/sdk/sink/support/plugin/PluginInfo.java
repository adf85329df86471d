package com.hpplay.sdk.sink.support.plugin;

/**
 * A plug-in known to the plug-in manager: its type and name.
 */
public class PluginInfo {
    public String type;
    public String name;
}
