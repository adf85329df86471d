package com.hpplay.sdk.sink.business.view;

/**
 * The USB-mirror purchase view closed: the trial countdown goes on.
 */
public class UsbMirrorCallback {
    final MirrorTipView view;

    UsbMirrorCallback(MirrorTipView view) {
        this.view = view;
    }

    public void onPurchaseClosed() {
        view.restartCountDown();
    }
}
