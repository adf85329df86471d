package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Checks that a URL video really shows a picture: the system player must report a video size.
 */
public class VideoFixer {

    public VideoFixer(Activity activity) {
    }

    /**
     * true when the player plays a picture.
     */
    public boolean check(Object corePlayer) {
        if (corePlayer instanceof MediaPlayer) {
            MediaPlayer player = (MediaPlayer) corePlayer;
            try {
                return player.getVideoWidth() > 0 && player.getVideoHeight() > 0;
            } catch (IllegalStateException e) {
                return false;
            }
        }
        return false;
    }
}
