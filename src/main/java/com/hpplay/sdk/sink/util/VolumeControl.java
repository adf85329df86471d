package com.hpplay.sdk.sink.util;

/**
 * Whether the TV's volume is set through the vendor's (Hisense) volume broadcasts.
 */
public class VolumeControl {
    private static volatile boolean hisenseVolume;

    public static void enableHisenseVolume() {
        hisenseVolume = true;
    }
}
