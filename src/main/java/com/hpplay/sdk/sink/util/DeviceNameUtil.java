package com.hpplay.sdk.sink.util;

/**
 * DeviceUtil's sender naming under the name the media controller uses.
 */
public class DeviceNameUtil extends DeviceUtil {

    public static String getSourceName(String name, int type, int castType, int protocol) {
        return formatSourceName(name, type, castType, protocol);
    }
}
