package com.hpplay.sdk.sink.business.view;

/**
 * Whether the tip on saving a cast photo is still to be shown: a photo cast shows it once, any
 * other cast arms it again.
 */
public class PhotoSaveTipView {
    public static boolean needShow = true;
}
