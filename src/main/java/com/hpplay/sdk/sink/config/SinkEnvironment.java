package com.hpplay.sdk.sink.config;

import android.content.Context;
import android.os.Build;

import com.hpplay.sdk.sink.store.SinkStore;

/**
 * What the SDK knows of the device it runs on and of its own state. The device checks name no
 * device here, so the special paths stay off.
 */
public class SinkEnvironment {
    public static boolean trackMirrorSession = true;
    private static volatile int mirrorState;
    private static volatile int mirrorMode;
    private static volatile String freeAdConfig;

    public static String getFreeAdConfig() {
        return freeAdConfig;
    }

    /**
     * 1 while a mirror plays, 0 otherwise.
     */
    public static void setMirrorState(int state) {
        mirrorState = state;
    }

    public static int getMirrorMode() {
        return mirrorMode;
    }

    public static boolean isKeyControlEnabled(Context context) {
        return true;
    }

    public static boolean isLowMemoryTipDisabled() {
        return false;
    }

    /**
     * 1 when the app set the look of the pin code box (option 393288): the mirror shows that box
     * as the setting says; 0 otherwise.
     */
    public static int getCustomMode() {
        return SinkStore.getInstance().getPinCodeSetting() != null ? 1 : 0;
    }

    public static boolean isMonitorEnabled() {
        return false;
    }

    public static boolean isSeekTargetEnabled() {
        return true;
    }

    public static boolean isBackgroundSwitchEnabled() {
        return false;
    }

    public static boolean isHi3798MV310() {
        return "Hi3798MV310".equalsIgnoreCase(Build.HARDWARE);
    }

    /**
     * true when the system player is already the automatic choice, so the menu offers it no more.
     */
    public static boolean isSystemPlayerSupported() {
        return false;
    }

    public static boolean isMenuAnimationEnabled() {
        return true;
    }

    public static boolean isCenterSurface() {
        return true;
    }

    public static boolean isXgimiFhd(Context context) {
        return false;
    }
}
