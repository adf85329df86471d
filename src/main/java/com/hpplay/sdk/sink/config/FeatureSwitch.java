package com.hpplay.sdk.sink.config;

/**
 * Features this build of the SDK carries.
 */
public class FeatureSwitch {

    /**
     * Several mirrors at once: carried; the app turns it on.
     */
    public static boolean isMultiChannelSupported() {
        return true;
    }
}
