package com.hpplay.sdk.sink.middleware.playercontrol;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The app's active control of the SDK player; exists only while the app controls it.
 */
public class PlayerActiveControl {
    private static volatile PlayerActiveControl sInstance;
    private OutParameters assets;

    public static PlayerActiveControl getInstance() {
        return sInstance;
    }

    public void updateMediaAssets(OutParameters parameters) {
        assets = parameters;
    }
}
