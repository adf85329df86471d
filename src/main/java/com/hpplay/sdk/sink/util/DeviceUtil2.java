package com.hpplay.sdk.sink.util;

/**
 * ScreenUtil under the name the loading view uses.
 */
public class DeviceUtil2 extends ScreenUtil {
}
