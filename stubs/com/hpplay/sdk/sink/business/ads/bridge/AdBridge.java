package com.hpplay.sdk.sink.business.ads.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Stands in for the ad service's pause ads (the ad cloud is not reachable here): there is never a
 * pause ad, so nothing is shown over a paused video.
 */
public class AdBridge {
    private static final AdBridge sInstance = new AdBridge();

    public static AdBridge getInstance() {
        return sInstance;
    }

    public void attach(Context context, ViewGroup parent, OutParameters parameters) {
    }

    public void showPause() {
    }

    public void resume() {
    }

    public void dismiss() {
    }
}
