package com.hpplay.sdk.sink.config;

/**
 * Build facts of the SDK: a test-channel build says so on its play screen.
 */
public class SDKConfig {
    public static boolean isTestChannel = false;
}
