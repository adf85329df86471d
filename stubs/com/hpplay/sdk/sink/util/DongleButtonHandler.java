package com.hpplay.sdk.sink.util;

/**
 * Stands in for the cast dongle's button service (a device not available here): presses of its
 * two buttons are logged.
 */
public class DongleButtonHandler {
    private static final String TAG = "DongleButtonHandler";
    private static final DongleButtonHandler sInstance = new DongleButtonHandler();

    public static DongleButtonHandler getInstance() {
        return sInstance;
    }

    public void onLeftButton() {
        SinkLog.i(TAG, "onLeftButton");
    }

    public void onRightButton() {
        SinkLog.i(TAG, "onRightButton");
    }
}
