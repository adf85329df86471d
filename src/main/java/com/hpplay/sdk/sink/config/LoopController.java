package com.hpplay.sdk.sink.config;

import android.content.Context;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Short videos are looped: those whose duration is within the sender's limit (seconds).
 */
public class LoopController {
    private static final LoopController sInstance = new LoopController();

    public static LoopController getInstance() {
        return sInstance;
    }

    public boolean shouldLoop(Context context, int position, OutParameters parameters, int duration, int loopTime) {
        return loopTime > 0 && duration > 0 && duration <= loopTime * 1000L;
    }
}
