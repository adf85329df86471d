package com.hpplay.sdk.sink.config;

import android.os.Build;

import java.util.Locale;

/**
 * Device families that need their own handling.
 */
public class DeviceChecker {
    /**
     * Devices whose harass id arrives URL-encoded.
     */
    public static boolean decodeHarassId = false;

    /**
     * Cast dongles: their remote has L1/R1 buttons instead of a full key set.
     */
    public static boolean isDongle() {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.US).contains("dongle");
    }
}
