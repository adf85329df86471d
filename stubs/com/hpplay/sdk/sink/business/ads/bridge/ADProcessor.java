package com.hpplay.sdk.sink.business.ads.bridge;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the ad service's pre-roll and mirror ads (the ad cloud is not reachable here): it
 * answers "no ad" to every request and never shows anything.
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
     * There is no ad for any cast. For a cast the SDK plays itself that is all (false: the player
     * starts). A cast handed to the app's own player waits on the main ad's end, which comes at
     * once (true: the ad phase is under way).
     */
    public boolean loadAd(Activity activity, ViewGroup parent, final OutParameters parameters) {
        SinkLog.i(TAG, "loadAd: no ad for " + parameters.getKey());
        if (parameters.handleInside) {
            return false;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdEnd(new AdEndReport(), 1000);
                }
            }
        });
        return true;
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
