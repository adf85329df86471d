package com.hpplay.sdk.sink.util;

import android.content.Context;

import com.hpplay.sdk.sink.callback.DownloadCallback;
import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Sizes the video on screen.
 */
public class PlayerUtil {

    /**
     * The largest size of the video's aspect that fits the screen (turned for a portrait display).
     */
    public static int[] calcDisplaySize(boolean portrait, int videoWidth, int videoHeight, OutParameters parameters) {
        int screenWidth = portrait ? DisplayUtil.screenHeight : DisplayUtil.screenWidth;
        int screenHeight = portrait ? DisplayUtil.screenWidth : DisplayUtil.screenHeight;
        if (videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return null;
        }
        if ((long) videoWidth * screenHeight > (long) videoHeight * screenWidth) {
            return new int[]{screenWidth, (int) ((long) screenWidth * videoHeight / videoWidth)};
        }
        return new int[]{(int) ((long) screenHeight * videoWidth / videoHeight), screenHeight};
    }

    /**
     * The ffmpeg decoders come with the system player here; nothing has to be fetched.
     */
    public static void ensureFfmpeg(Context context, DownloadCallback callback) {
        callback.onResult(true);
    }
}
