package com.hpplay.danmaku.danmaku.parser;

import android.content.res.Resources;

import com.hpplay.danmaku.danmaku.model.android.Danmakus;

/**
 * Stands in for DanmakuFlameMaster's source parser (the library is not served here): gives the
 * danmaku preloaded for the view and the display's density.
 */
public abstract class BaseDanmakuParser {
    private final Displayer displayer = new Displayer();

    protected abstract Danmakus parse();

    public Danmakus getDanmakus() {
        return parse();
    }

    public Displayer getDisplayer() {
        return displayer;
    }

    public static class Displayer {
        public float getDensity() {
            return Resources.getSystem().getDisplayMetrics().density;
        }
    }
}
