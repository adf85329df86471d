package com.hpplay.sdk.sink.business.player.surface;

import android.content.Context;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Common part of the displays: who hears of the surface.
 */
public abstract class BaseDisplay implements PlayerDisplay {
    protected DisplayListener displayListener;

    public BaseDisplay(Context context, OutParameters parameters) {
    }

    @Override
    public void setDisplayListener(DisplayListener listener) {
        displayListener = listener;
    }
}
