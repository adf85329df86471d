package com.hpplay.sdk.sink.util;

/**
 * Report codes of player info events.
 */
public class ErrorCodeUtil {

    public static String getInfoCode(int what) {
        return "1001039" + String.format("%02d", Math.abs(what) % 100);
    }
}
