package com.hpplay.sdk.sink.callback;

/**
 * Told whether a download the caller waits on is there.
 */
public interface DownloadCallback {
    void onResult(boolean success);
}
