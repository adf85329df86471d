package com.hpplay.sdk.sink.custom;

import com.hpplay.sdk.sink.pincode.PinCodeManager;

/**
 * The custom-mode settings of a vendor build: its pin code is the receiver's.
 */
public class CustomConfig {
    private static final CustomConfig sInstance = new CustomConfig();

    public static CustomConfig getInstance() {
        return sInstance;
    }

    public String getPinCode() {
        PinCodeManager manager = PinCodeManager.getInstance();
        return manager == null ? null : manager.getPinCode();
    }
}
