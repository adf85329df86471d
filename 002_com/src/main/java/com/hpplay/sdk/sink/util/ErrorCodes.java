package com.hpplay.sdk.sink.util;

/**
 * Report codes of player errors: 100103003 an unsupported format, 100103001 a source that cannot
 * be read, 100103002 any other error.
 */
public class ErrorCodes {

    public static String getErrorCode(int what) {
        return getErrorCode(what, 0);
    }

    public static String getErrorCode(int what, int extra) {
        if (extra == -1010 || what == -1010) {
            return "100103003";
        }
        if (extra == -1004 || extra == -1007 || what == 100) {
            return "100103001";
        }
        return "100103002";
    }
}
