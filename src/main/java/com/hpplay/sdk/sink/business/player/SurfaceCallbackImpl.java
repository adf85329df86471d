package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.business.player.surface.DisplayListener;
import com.hpplay.sdk.sink.business.player.surface.PlayerDisplay;

/**
 * Opens the video when the display's surface is there and lets the player go with it.
 */
class SurfaceCallbackImpl implements DisplayListener {
    final AbsPlayerView view;

    SurfaceCallbackImpl(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public void onDisplayCreated(PlayerDisplay display) {
        view.openVideo();
    }

    @Override
    public void onDisplayDestroyed(PlayerDisplay display) {
        view.releasePlayer();
    }
}
