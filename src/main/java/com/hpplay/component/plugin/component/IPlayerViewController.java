/*
 * Extends the plugin player controller with Context-based setup and access to its view object.
 */
package com.hpplay.component.plugin.component;

import android.content.Context;

import com.hpplay.component.plugin.api.IPlayerController;

public interface IPlayerViewController extends IPlayerController {
    boolean init(Context context);

    Object getView();
}
