/*
 * Receives data sent back from the plugin as a code and string.
 */
package com.hpplay.component.plugin.api;

public interface IPluginDataCallbackListener {
    void onDataCallback(int code, String data);
}
