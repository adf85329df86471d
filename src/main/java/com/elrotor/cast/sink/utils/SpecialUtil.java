/*
 * Collects device and build-variant switches used elsewhere in the app. Most methods return fixed
 * values. The device checks compare Build.MODEL, and in isHardwareAccelerated also the API level,
 * against hard-coded lists. The colour and drawable getters all return the blue variants from
 * resources and DrawableUtils.
 */
package com.elrotor.cast.sink.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.elrotor.cast.sink.R;

public class SpecialUtil {
    public static void setSpecialForChannel() {
    }

    public static boolean isNeedStartMain() {
        return true;
    }

    public static boolean isNeedStartJobServiceForChannel() {
        return true;
    }

    public static boolean setNeedUpdateForChannel() {
        return true;
    }

    public static boolean isNeedAppIdForChannel() {
        return true;
    }

    public static boolean isNeedConnectUsForChannel() {
        return true;
    }

    public static boolean isHardwareAccelerated() {
        // Returns false only for the listed model and API-level pairs, matched case-insensitively;
        // API 19 is Android 4.4 and API 22 is Android 5.1. Putting the literal first means a null
        // Build.MODEL simply fails the match.
        if ("ChangHong Android TV".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT == 22)
            return false;
        if ("BAOFENG_TV AML_T866".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT == 19)
            return false;
        if ("B860AV2.1".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT == 19)
            return false;
        if ("M321".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT == 19)
            return false;
        if ("M330".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT == 19)
            return false;
        if ("M330-10".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT == 19)
            return false;
        return true;
    }

    public static boolean isAlibaba() {
        return false;
    }

    public static boolean isNeedDefineNameForChannel() {
        return true;
    }

    public static boolean isNeedCustomerForChannel() {
        return true;
    }

    public static int getSurfaceTypeForChannel() {
        return 0;
    }

    public static boolean isI900Device() {
        // Exact, case-sensitive match, unlike the model checks in isHardwareAccelerated.
        if ("I900".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    private static void openDlna() {
    }

    public static boolean isNeedDelayStartServer() {
        // True only for the three listed models, compared case-sensitively.
        if ("DM4036".equals(Build.MODEL) || "CM201z".equals(Build.MODEL) || "DB4036".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static int getFocuseColor() {
        // Focus and progress colours both resolve to the same blue colour resource through the
        // application context.
        return Utils.getContext().getResources().getColor(R.color.blue);
    }

    public static int getProgressColor() {
        return Utils.getContext().getResources().getColor(R.color.blue);
    }

    /**
     * Each drawable getter delegates to the blue variant in DrawableUtils; the overload that takes
     * a position passes it through.
     */
    public static Drawable getItemDrawable() {
        return DrawableUtils.getItemBlue();
    }

    public static Drawable getFrameDrawable() {
        return DrawableUtils.getFrameBlue();
    }

    public static Drawable getItemDrawable(int position) {
        return DrawableUtils.getItemBlue(position);
    }

    public static Drawable getBtnDrawable() {
        return DrawableUtils.getBtnBlue();
    }

    public static Drawable getEditDrawable() {
        return DrawableUtils.getEditBlue();
    }

    public static Drawable getUserBtnDrawable() {
        return DrawableUtils.getUserBtnBlue();
    }

    public static Drawable getUserInfoDrawable() {
        return DrawableUtils.getUserInfoBlue();
    }
}
