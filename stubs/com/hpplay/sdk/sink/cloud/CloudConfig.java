package com.hpplay.sdk.sink.cloud;

/**
 * Stands in for the play-screen settings of the SDK's cloud (no cloud here): the source and menu
 * tips are shown, as before the cloud has answered.
 */
public class CloudConfig {
    private static final CloudConfig sInstance = new CloudConfig();

    public static CloudConfig getInstance() {
        return sInstance;
    }

    public boolean isSourceTipEnabled() {
        return true;
    }

    public boolean isMenuTipEnabled() {
        return true;
    }
}
