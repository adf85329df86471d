/*
 * Opens the player view's player once a decoder check reports success.
 */
package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.callback.DownloadCallback;

/**
 * Opens the player once its decoders are there.
 */
class OpenTimeoutListener implements DownloadCallback {
    final AbsPlayerView view;

    OpenTimeoutListener(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public void onResult(boolean success) {
        // On failure nothing happens here; the player stays unopened.
        if (success) {
            view.openPlayer();
        }
    }
}
