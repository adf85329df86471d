package com.hpplay.sdk.sink.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * Sets an Android system property; only a system app may, so a failure is only logged.
     */
    public static void setProperty(String key, int value) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method set = properties.getMethod("set", String.class, String.class);
            set.invoke(null, key, String.valueOf(value));
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    /**
     * The package of the foreground process, or null.
     */
    public static String getTopPackageName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return info.pkgList != null && info.pkgList.length > 0 ? info.pkgList[0] : info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True when system properties can be reached (setProperty can work).
     */
    public static boolean checkSupport() {
        try {
            Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the device is rooted (an su binary is installed).
     */
    public static boolean checkState() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
