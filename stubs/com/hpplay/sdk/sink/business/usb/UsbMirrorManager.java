package com.hpplay.sdk.sink.business.usb;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.hpplay.sdk.sink.business.view.UsbMirrorCallback;
import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Stands in for the USB-mirror trial and purchase service (billing and the USB dongle are not
 * available here): cast mode 0; nobody has paid, so a USB mirror (protocol 102) is on trial
 * (state 2) with the trial's default length, and the purchase view cannot be opened.
 */
public class UsbMirrorManager {
    private static final UsbMirrorManager sInstance = new UsbMirrorManager();

    public static UsbMirrorManager getInstance() {
        return sInstance;
    }

    public int getCastMode(OutParameters parameters) {
        return 0;
    }

    public int getTrialState(OutParameters parameters) {
        return parameters != null && parameters.protocol == 102 ? 2 : 0;
    }

    public boolean isPurchaseShowing() {
        return false;
    }

    public void onKeyEvent(KeyEvent event) {
    }

    public boolean showPurchaseView(Context context, ViewGroup parent, int type, UsbMirrorCallback callback) {
        return false;
    }

    public long getRemainTrialMinutes() {
        return 0;
    }
}
