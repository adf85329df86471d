package com.hpplay.sdk.sink.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Sizes of the SDK's screens are designed for a 1920-wide landscape display and scaled to the
 * real one. The screen size is taken from the shown activity (BaseActivity.updateScreenSize), and
 * from the system display until then.
 */
public class DisplayUtil {
    private static final float DESIGN_WIDTH = 1920f;
    public static int screenWidth;
    public static int screenHeight;
    public static int width;
    public static int height;

    public static void setScreenSize(int width, int height) {
        // The long side is the width: the TV screens are landscape.
        screenWidth = Math.max(width, height);
        screenHeight = Math.min(width, height);
        DisplayUtil.width = screenWidth;
        DisplayUtil.height = screenHeight;
    }

    public static float getScale() {
        if (screenWidth <= 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            setScreenSize(metrics.widthPixels, metrics.heightPixels);
        }
        return screenWidth / DESIGN_WIDTH;
    }

    public static int scale(int size) {
        return scaleDouble(size);
    }

    public static int scaleInt(int size) {
        return scaleDouble(size);
    }

    public static int scaleDouble(double size) {
        return (int) Math.round(size * getScale());
    }

    public static int getRelativeSize(int size) {
        return scaleDouble(size);
    }

    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The remote's OK: centre or enter.
     */
    public static boolean isOkKey(android.view.KeyEvent event) {
        int code = event.getKeyCode();
        return code == android.view.KeyEvent.KEYCODE_DPAD_CENTER || code == android.view.KeyEvent.KEYCODE_ENTER
                || code == android.view.KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Compares two sizes or scales to a thousandth.
     */
    public static int compare(double a, double b) {
        double diff = a - b;
        return Math.abs(diff) < 0.001 ? 0 : diff < 0 ? -1 : 1;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
