package com.hpplay.sdk.sink.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * What the device can do, and how a sender device is named on screen.
 */
public class DeviceUtil {

    /**
     * Mirroring needs the MediaCodec surface decoding of Android 5.0 and later.
     */
    public static boolean isMirrorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The sender's own name, else a name for its device type (100 Android, 101 iOS, 102 Mac,
     * 103 PC).
     */
    public static String formatSourceName(String name, int type, int castType, int protocol) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        switch (type) {
            case 100:
                return Resource.getString("android_phone");
            case 101:
                return Resource.getString("ios_phone");
            case 102:
                return Resource.getString("mac_cp");
            case 103:
                return Resource.getString("pc_cp");
            default:
                return "";
        }
    }
}
