package com.hpplay.sdk.sink.business.ads.bridge;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.hpplay.sdk.sink.bean.ADBean;
import com.hpplay.sdk.sink.business.ads.cloud.PatchAdCallback;
import com.hpplay.sdk.sink.business.ads.cloud.VideoPatchADRequest;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

import java.util.List;

/**
 * Stands in for the ad service's pre-roll and mirror ads (the ad cloud is not reachable here): it
 * never shows an ad. A cast the patch ad request takes (a video URL off the local network) waits
 * for that request's answer first; every cast then goes on as one without an ad.
 */
public class ADProcessor {
    private static final String TAG = "ADProcessor";
    private static final String PATCH_AD_POS_ID = "video_patch";
    private static ADProcessor sInstance;
    private ADProcessorListener listener;
    private OutParameters pending;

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
     * false: no ad, the player starts at once. true: the ad phase is under way and ends through
     * the listener's onAdEnd(1000), which starts a cast the SDK plays itself or hands one the
     * app's own player shows over to it.
     */
    public boolean loadAd(Activity activity, final ViewGroup parent, final OutParameters parameters) {
        VideoPatchADRequest request = VideoPatchADRequest.getInstance();
        request.setCallback(new PatchAdCallback() {
            @Override
            public void onResult(OutParameters outParameters, boolean supportAd, List<ADBean.DataBean> adList) {
                onPatchAnswer(parent, outParameters);
            }

            @Override
            public void onCancelled(OutParameters outParameters) {
                onPatchAnswer(parent, outParameters);
            }
        });
        if (request.requestPatchAd(parameters, PATCH_AD_POS_ID)) {
            SinkLog.i(TAG, "loadAd: asking for a patch ad for " + parameters.getKey());
            pending = parameters;
            return true;
        }
        request.setCallback(null);
        SinkLog.i(TAG, "loadAd: no ad for " + parameters.getKey());
        if (parameters.handleInside) {
            return false;
        }
        endMainAd(parent, parameters);
        return true;
    }

    private void onPatchAnswer(ViewGroup parent, OutParameters parameters) {
        if (pending == null || pending != parameters) {
            return;
        }
        pending = null;
        VideoPatchADRequest.getInstance().setCallback(null);
        SinkLog.i(TAG, "patch ad answered: no ad shown for " + parameters.getKey());
        if (parameters.handleInside) {
            if (listener != null) {
                listener.onAdEnd(new ProcessDataReport(), 1000);
            }
        } else {
            endMainAd(parent, parameters);
        }
    }

    /**
     * A cast handed to the app's own player waits on the main ad's end, which comes at once.
     */
    private void endMainAd(ViewGroup parent, OutParameters parameters) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdEnd(new AdEndReport(), 1000);
                }
            }
        });
    }

    public void loadMirrorAd(Activity activity, ViewGroup parent, OutParameters parameters) {
        SinkLog.i(TAG, "loadMirrorAd: no ad for " + parameters.getKey());
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * An open patch ad request is dropped; the cast goes on without an ad.
     */
    public void hide() {
        if (pending != null) {
            VideoPatchADRequest.getInstance().interruptRequest();
        }
    }

    /**
     * An open patch ad request is dropped; nothing goes on.
     */
    public void release() {
        if (pending != null) {
            pending = null;
            VideoPatchADRequest request = VideoPatchADRequest.getInstance();
            request.setCallback(null);
            request.interruptRequest();
        }
        listener = null;
    }
}
