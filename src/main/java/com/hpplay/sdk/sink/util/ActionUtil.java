package com.hpplay.sdk.sink.util;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayController;
import com.hpplay.sdk.sink.protocol.DramaInfo;
import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The play list actions of the player menu: play episode N, play in another resolution. An
 * action is the cast to play, handed to the play screen.
 */
public class ActionUtil {
    private static volatile String videoQuality;

    /**
     * The episode at the index (as the menu gives it), in the chosen resolution.
     */
    public static OutParameters buildDramaAction(String index) {
        OutParameters playing = BusinessManager.getInstance().getPlayParameters();
        if (playing == null || playing.urls == null) {
            return null;
        }
        try {
            int position = Integer.parseInt(index);
            return episode(playing, position, videoQuality);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The episode playing now, in the resolution (std, high, super).
     */
    public static OutParameters buildMenuAction(String quality) {
        OutParameters playing = BusinessManager.getInstance().getPlayParameters();
        if (playing == null || playing.urls == null) {
            return null;
        }
        for (int i = 0; i < playing.urls.length; i++) {
            DramaInfo drama = playing.urls[i];
            if (drama != null && drama.urls != null) {
                for (DramaInfo.UrlBean url : drama.urls) {
                    if (url.id != null && url.id.equals(playing.dramaID)) {
                        videoQuality = quality;
                        return episode(playing, i, quality);
                    }
                }
            }
        }
        return null;
    }

    private static OutParameters episode(OutParameters playing, int position, String quality) {
        DramaInfo drama = playing.urls[position];
        if (drama == null || drama.urls == null || drama.urls.length == 0) {
            return null;
        }
        DramaInfo.UrlBean chosen = drama.urls[0];
        for (DramaInfo.UrlBean url : drama.urls) {
            if (quality != null && quality.equals(url.category)) {
                chosen = url;
            }
        }
        OutParameters next = playing.clone();
        next.url = chosen.url;
        next.dramaID = chosen.id;
        next.mediaTitle = drama.getName();
        next.position = 0;
        return next;
    }

    /**
     * Plays the action's cast on the play screen.
     */
    public static void dispatch(Object action) {
        if (!(action instanceof OutParameters)) {
            return;
        }
        PlayController controller = BusinessManager.getInstance().getController();
        if (controller != null) {
            BusinessManager.getInstance().startPlay(controller.getContext().getApplicationContext(), (OutParameters) action);
        }
    }

    public static String getVideoQuality() {
        return videoQuality;
    }
}
