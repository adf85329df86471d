package com.hpplay.sdk.sink.device;

/**
 * The SDK environment under the name the player view uses.
 */
public class SinkEnvironment extends com.hpplay.sdk.sink.config.SinkEnvironment {
}
