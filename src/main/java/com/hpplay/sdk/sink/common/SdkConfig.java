package com.hpplay.sdk.sink.common;

/**
 * Build switches of the SDK.
 */
public class SdkConfig {
    public static boolean debug = false;
}
