package com.hpplay.sdk.sink.feature;

/**
 * Look of the pin code box. Colors are ARGB ints, sizes in pixels, times in milliseconds.
 */
public class PinCodeSetting {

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
     * Left and top margin of the box.
     */
    public int[] point;
}
