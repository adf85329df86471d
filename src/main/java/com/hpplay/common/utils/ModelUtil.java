/*
 * Returns the device model string from Build.MODEL unchanged.
 */
package com.hpplay.common.utils;

import android.os.Build;

public class ModelUtil {

    public static String getMode() {
        return Build.MODEL;
    }
}
