package com.hpplay.sdk.sink.business.player.rotate;

import android.content.Context;

import com.hpplay.sdk.sink.business.player.PlayerView;
import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The player view of the rotating-screen mode; the picture turns with the view (rotate).
 */
public class RotatePlayerView extends PlayerView {

    public RotatePlayerView(Context context, OutParameters parameters) {
        super(context, parameters);
    }
}
