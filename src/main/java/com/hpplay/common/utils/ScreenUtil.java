/*
 * Reports the screen size in pixels and the screen density; width and height use the real display
 * metrics, so system bars are counted.
 */
package com.hpplay.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getDensityDpi(Context context) {
        // Density comes from the resources' metrics, not from the real metrics used for width and
        // height.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Size of the whole display, system bars included; the resources' metrics when there is no
     * window manager.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the size comes from the resources' metrics, which may exclude
        // system bars and so be smaller.
        if (manager == null) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
