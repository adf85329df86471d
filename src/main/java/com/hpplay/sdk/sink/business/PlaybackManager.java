package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Closes the play screen on behalf of the other screens and the sender.
 */
public class PlaybackManager {
    private static final String TAG = "PlaybackManager";
    private static final PlaybackManager sInstance = new PlaybackManager();

    public static PlaybackManager getInstance() {
        return sInstance;
    }

    /**
     * reason 1: the cast was rejected or stopped by the sender (a server stop).
     */
    public void closePlayer(int reason) {
        PlayController controller = BusinessManager.getInstance().getController();
        SinkLog.i(TAG, "closePlayer reason " + reason + ", controller " + controller);
        if (controller != null) {
            controller.setFinishReason(PlayController.FINISH_SERVER);
            controller.finish();
        }
    }
}
