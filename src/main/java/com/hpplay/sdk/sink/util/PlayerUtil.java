package com.hpplay.sdk.sink.util;

import android.content.Context;

import com.hpplay.sdk.sink.callback.DownloadCallback;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.ConfigStore;

/**
 * Sizes the video on screen.
 */
public class PlayerUtil {

    /**
     * The largest size of the video's aspect that fits the screen (turned for a portrait display).
     * A mirror's picture fit (ConfigStore.getScreenFitMode) asks otherwise: 1 fills the screen, 2 to
     * 4 fill its width, so that a picture taller than the screen is cut (AbsPlayerView places it).
     */
    public static int[] calcDisplaySize(boolean portrait, int videoWidth, int videoHeight, OutParameters parameters) {
        int screenWidth = portrait ? DisplayUtil.screenHeight : DisplayUtil.screenWidth;
        int screenHeight = portrait ? DisplayUtil.screenWidth : DisplayUtil.screenHeight;
        if (videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return null;
        }
        int fit = parameters != null && parameters.castType == OutParameters.CAST_TYPE_MIRROR ? ConfigStore.getScreenFitMode() : 0;
        if (fit == 1) {
            return new int[]{screenWidth, screenHeight};
        }
        if (fit >= 2 && fit <= 4 || (long) videoWidth * screenHeight > (long) videoHeight * screenWidth) {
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
