/*
 * Adds nothing to the common DeviceUtil; its static helpers are reachable here too.
 */
package com.hpplay.common2.utils;

public class DeviceUtil extends com.hpplay.common.utils.DeviceUtil {
}
