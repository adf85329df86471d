package com.hpplay.sdk.sink.custom;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Keys a device vendor handles on the play screen: none here.
 */
public class CustomKeyHandler {

    public static boolean handleKeyEvent(Activity activity, KeyEvent event) {
        return false;
    }
}
