package com.hpplay.sdk.sink.mirror;

/**
 * Told how a mirror plug-in's server fares.
 */
public interface OnMirrorServerListener {
    void onServerStart();

    void onServerError(int reason);

    void onServerStop();
}
