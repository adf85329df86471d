package com.hpplay.sdk.sink.middleware;

import android.app.Activity;

import com.hpplay.sdk.sink.business.player.KeyEventMediaController;
import com.hpplay.sdk.sink.business.player.MediaController;
import com.hpplay.sdk.sink.business.player.MediaControllerView;
import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The media controller of a cast: URL casts take the keys of the remote, mirrors only show state.
 */
public class MediaControllerFactory {

    public static MediaController create(Activity activity, OutParameters parameters) {
        if (parameters.castType == OutParameters.CAST_TYPE_URL) {
            return new KeyEventMediaController(activity, parameters);
        }
        return new MediaControllerView(activity, parameters);
    }
}
