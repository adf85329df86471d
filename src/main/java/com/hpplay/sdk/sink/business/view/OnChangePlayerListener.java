package com.hpplay.sdk.sink.business.view;

/**
 * Told of the player settings the user changes in the player menu.
 */
public interface OnChangePlayerListener {
    void onSeekStart();

    void onSeekStop();

    void onDisplayModeChanged(int displayMode);

    void onVideoDecoderChanged(int decoderType);
}
