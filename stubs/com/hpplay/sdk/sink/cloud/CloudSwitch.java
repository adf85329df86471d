package com.hpplay.sdk.sink.cloud;

import com.hpplay.sdk.sink.bean.cloud.SwitchBean;

/**
 * Stands in for the switches the SDK's cloud sends (no cloud here): every feature is on, as it is
 * before the cloud has answered, and no switch data has arrived.
 */
public class CloudSwitch {
    private static final CloudSwitch sInstance = new CloudSwitch();

    public static CloudSwitch getInstance() {
        return sInstance;
    }

    public boolean isMirrorEnabled() {
        return true;
    }

    public boolean isMirrorLogoEnabled() {
        return true;
    }

    public boolean isMirrorMenuEnabled() {
        return true;
    }

    public boolean isUrlLogoEnabled() {
        return true;
    }

    public boolean isUrlMenuEnabled() {
        return true;
    }

    public SwitchBean getSwitchBean() {
        return null;
    }
}
