/*
 * Handler callback that maps message codes to actions on its MirrorTipView. It returns true for
 * codes 1 to 3, and false for any other code, so the Handler's own handleMessage still runs for
 * those.
 */
package com.hpplay.sdk.sink.business.view;

import android.os.Handler;
import android.os.Message;

import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.util.Resource;

/**
 * The mirror tip's timers: 1 collapses the menu, 2 hides the pin code, 3 tells of weak decoding.
 */
class MirrorMessageHandler implements Handler.Callback {
    final MirrorTipView view;

    MirrorMessageHandler(MirrorTipView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.hideSetView();
                return true;
            case 2:
                view.hidePinCode();
                return true;
            case 3:
                // The toast uses the tip view's context and stays up for the long duration.
                ToastHelper.show(view.getContext(), Resource.getString("KEY_slow_mirror_network"), ToastHelper.DURATION_LONG);
                return true;
            default:
                return false;
        }
    }
}
