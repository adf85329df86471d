package com.hpplay.sdk.sink.feature;

/**
 * Vendor modes the feature checks switch on (DeviceFeature) and the cast code reads.
 */
public class SinkSwitch {
    public static volatile boolean hisenseFlag;
    public static volatile boolean changhongFeature;
    public static volatile boolean changhongPreempt;
    public static volatile boolean enterpriseMode;
}
