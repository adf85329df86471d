package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.callback.DownloadCallback;

/**
 * Passes the ffmpeg check on; when it failed, the ijk player is fetched for a later try.
 */
class FfmpegDownloadCallback implements DownloadCallback {
    final AbsPlayerView view;
    final DownloadCallback callback;

    FfmpegDownloadCallback(AbsPlayerView view, DownloadCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            view.downloadIjk();
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
