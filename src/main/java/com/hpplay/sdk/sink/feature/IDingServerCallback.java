package com.hpplay.sdk.sink.feature;

/**
 * The app hears how the DingDing mirror server fares.
 */
public interface IDingServerCallback {
    void onServerStart();

    void onServerError(int reason, int extra1, int extra2);

    void onServerStop();
}
