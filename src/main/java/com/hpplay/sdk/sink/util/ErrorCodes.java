package com.hpplay.sdk.sink.util;

/**
 * Report codes of player errors: 100103003 a format that cannot be played, 100103002 a loading
 * timeout, 100103001 any other failure to play.
 */
public class ErrorCodes {
    private static final int MEDIA_ERROR_MALFORMED = -1007;
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    private static final int MEDIA_ERROR_TIMED_OUT = -110;

    public static String getErrorCode(int what) {
        return getErrorCode(what, 0);
    }

    public static String getErrorCode(int what, int extra) {
        if (extra == MEDIA_ERROR_UNSUPPORTED || extra == MEDIA_ERROR_MALFORMED) {
            return "100103003";
        }
        if (what == MEDIA_ERROR_TIMED_OUT || extra == MEDIA_ERROR_TIMED_OUT) {
            return "100103002";
        }
        return "100103001";
    }
}
