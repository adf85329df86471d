package com.hpplay.sdk.sink.player;

import android.content.Context;
import android.util.DisplayMetrics;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The first setting of a native mirror player: the screen it renders to and the cast.
 */
class MirrorParams {

    static Object create(Context context, OutParameters info) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels, info.castType, info.mimeType};
    }
}
