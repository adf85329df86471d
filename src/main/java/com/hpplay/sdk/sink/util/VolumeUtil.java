package com.hpplay.sdk.sink.util;

/**
 * The TV's volume as the vendor last reported it.
 */
public class VolumeUtil {
    private static volatile int maxVolume = -1;
    private static volatile int volume = -1;

    public static void saveVolume(int max, int current) {
        maxVolume = max;
        volume = current;
    }
}
