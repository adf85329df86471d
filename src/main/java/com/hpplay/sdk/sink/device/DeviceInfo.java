package com.hpplay.sdk.sink.device;

import android.content.Context;
import android.media.MediaCodecList;
import android.os.Build;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * What the native mirror player is told of the device.
 */
public class DeviceInfo {

    public static String getChipType() {
        return Build.HARDWARE;
    }

    /**
     * A hardware H.264 decoder is there.
     */
    public static boolean isCodecSupported(Context context) {
        try {
            return new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(
                    android.media.MediaFormat.createVideoFormat("video/avc", 1920, 1080)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLowLatency() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAsyncCodec() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 1 H.264, the codec every sender can send.
     */
    public static int getVideoCodecType(OutParameters info) {
        return 1;
    }

    /**
     * 1 AAC.
     */
    public static int getAudioCodecType(OutParameters info) {
        return 1;
    }

    public static int getDisplayType(Context context) {
        return 0;
    }

    public static boolean isAudioTrackSupported() {
        return true;
    }

    public static int getDebugLevel() {
        return 0;
    }

    /**
     * 0: pausing a mirror keeps the native decoder running.
     */
    public static int getPauseMode() {
        return 0;
    }
}
