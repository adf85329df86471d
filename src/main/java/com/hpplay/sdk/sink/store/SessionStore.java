package com.hpplay.sdk.sink.store;

import android.app.Activity;
import android.os.Build;

import com.hpplay.sdk.sink.api.ISnapShotListener;

/**
 * State of the running cast session: who listens to the play screen's lifecycle and frames.
 */
public class SessionStore {
    private static final SessionStore sInstance = new SessionStore();

    public volatile LifecycleCallback lifecycleCallback;
    public volatile ISnapShotListener snapShotListener;
    public volatile Object videoFrameListener;
    public volatile boolean slowNetworkTipShown;

    public static SessionStore getInstance() {
        return sInstance;
    }

    public String getChipName() {
        return Build.HARDWARE;
    }

    /**
     * Told of each lifecycle step of the play screen.
     */
    public interface LifecycleCallback {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);
    }
}
