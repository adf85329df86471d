package com.hpplay.sdk.sink.config;

/**
 * Whether the INFO key zooms the picture (setting elrotor.zoom, off by default).
 */
public class ZoomConfig {

    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty("elrotor.zoom", "false"));
    }
}
