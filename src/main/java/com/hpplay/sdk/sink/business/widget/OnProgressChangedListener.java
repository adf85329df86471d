package com.hpplay.sdk.sink.business.widget;

/**
 * Told when the progress bar's position changes.
 */
public interface OnProgressChangedListener {
    void onProgressChanged(ProgressView view, long position);
}
