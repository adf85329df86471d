/*
 * Builds GradientDrawables with corners rounded by the given radius in pixels; the stroke variant
 * and getRoundRectDrawable both start from createRoundDrawable, so every call returns a new
 * drawable.
 */
package com.hpplay.sdk.sink.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangles for the SDK's buttons, boxes and toasts.
 */
public class DrawableUtil {

    public static GradientDrawable createRoundDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The stroke outlines the filled shape; its width is in pixels.
     */
    public static GradientDrawable createStrokeRoundDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createRoundDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable getRoundRectDrawable(int radius, int color) {
        return createRoundDrawable(radius, color);
    }
}
