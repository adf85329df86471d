/*
 * Turns manager messages into toasts on the handler's thread. A what of 1 shows the not-supported
 * text, 2 the downloading text and 3 the request-info text, each with ToastHelper.duration. Any
 * other code shows nothing.
 */
package com.hpplay.sdk.sink.business.plugin;

import android.os.Handler;
import android.os.Message;

import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.util.Resource;

class PluginMessageHandler implements Handler.Callback {

    final PluginManager manager;

    PluginMessageHandler(PluginManager pluginManager) {
        this.manager = pluginManager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                ToastHelper.show(manager.context,
                        Resource.getString("KEY_plugin_is_not_support"),
                        ToastHelper.duration);
            }
            break;

            case 2: {
                ToastHelper.show(manager.context,
                        Resource.getString("KEY_plugin_is_downloading"),
                        ToastHelper.duration);
            }
            break;

            case 3: {
                ToastHelper.show(manager.context,
                        Resource.getString("KEY_plugin_request_info"),
                        ToastHelper.duration);
            }
            break;
        }
        // Returning false marks the message as not consumed by this callback, so the Handler's own
        // handleMessage still runs.
        return false;
    }
}
