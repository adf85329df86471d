package com.hpplay.sdk.sink.custom;

import com.hpplay.sdk.sink.business.player.SeekStepProvider;

/**
 * The parts a device vendor may replace: here the SDK's own.
 */
public class CustomFactory {

    public static SeekStepProvider create() {
        return new SeekStepProvider();
    }
}
