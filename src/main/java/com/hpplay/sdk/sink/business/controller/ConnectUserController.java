/*
 * Makes BACK close the activity that hosts this preempt device manager view, and leaves every
 * other key to the view's own handling.
 */
package com.hpplay.sdk.sink.business.controller;

import android.app.Activity;
import android.view.KeyEvent;

import com.hpplay.sdk.sink.business.view.PreemptDeviceManagerView;

/**
 * The device manager on the tip screen; BACK closes it.
 */
public class ConnectUserController extends PreemptDeviceManagerView {
    private final Activity activity;

    public ConnectUserController(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // BACK is taken on both the down and the up event, so nothing else reacts to it; the
        // activity finishes only on the up, so one press closes it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.finish();
            }
            return true;
        }
        return super.handleKeyEvent(event);
    }
}
