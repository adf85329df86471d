package com.hpplay.sdk.sink.business.ads.bridge;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the ad service's pre-roll and mirror ads (the ad cloud is not reachable here): it
 * answers "no ad" to every request, so the player starts at once, and never shows anything.
 */
public class ADProcessor {
    private static final String TAG = "ADProcessor";
    private static ADProcessor sInstance;
    private ADProcessorListener listener;

    public static synchronized ADProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new ADProcessor();
        }
        return sInstance;
    }

    public static synchronized void destroyInstance() {
        sInstance = null;
    }

    public void setListener(ADProcessorListener listener) {
        this.listener = listener;
    }

    /**
     * false: there is no ad for this cast.
     */
    public boolean loadAd(Activity activity, ViewGroup parent, OutParameters parameters) {
        SinkLog.i(TAG, "loadAd: no ad for " + parameters.getKey());
        return false;
    }

    public void loadMirrorAd(Activity activity, ViewGroup parent, OutParameters parameters) {
        SinkLog.i(TAG, "loadMirrorAd: no ad for " + parameters.getKey());
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public void hide() {
    }

    public void release() {
        listener = null;
    }
}
