package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Closes the play screen on behalf of the other screens.
 */
public class PlaybackManager {
    private static final String TAG = "PlaybackManager";
    private static final PlaybackManager sInstance = new PlaybackManager();

    public static PlaybackManager getInstance() {
        return sInstance;
    }

    public void closePlayer(int reason) {
        BusinessEntity entity = BusinessManager.getInstance().getCurrentEntity();
        SinkLog.i(TAG, "closePlayer reason " + reason + ", entity " + entity);
        if (entity != null) {
            entity.finish();
        }
    }
}
