package com.hpplay.sdk.sink.util;

/**
 * Whether the vendor player helper (Changhong) takes part in playback.
 */
public class PlayerHelper {
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }
}
