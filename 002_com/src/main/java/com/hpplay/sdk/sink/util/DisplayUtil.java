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

    public static void setScreenSize(int width, int height) {
        // The long side is the width: the TV screens are landscape.
        screenWidth = Math.max(width, height);
        screenHeight = Math.min(width, height);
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

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
