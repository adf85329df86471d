package com.hpplay.sdk.sink.feature;

/**
 * Look of the pin code box. Colors are ARGB ints, sizes in pixels, times in milliseconds.
 */
public class PinCodeSetting {

    /**
     * The corner of the box: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
     */
    public int pinCodePosition;

    /**
     * 0 hidden, 1 shown for a while, 2 always shown; -1 not set, then isShow decides.
     */
    public int showType = -1;

    public boolean isShow;

    public int pinCodeShowTime;

    public int bgColor;

    public int contentTextColor;

    public int contentTextSize;

    public int titleTextColor;

    public int titleTextSize;

    /**
     * The box's margins from the sides of its corner: horizontal, vertical.
     */
    public int[] point;
}
