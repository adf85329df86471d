package com.hpplay.sdk.sink.player;

import android.content.Context;

/**
 * Stands in for the native GL decoder's capability check (native code not available here): GL
 * decoding is never supported.
 */
public class DecoderGLSupport {

    public static boolean isSupported(Context context, int initCode, int protocol) {
        return false;
    }
}
