package com.hpplay.sdk.sink.env;

/**
 * The SDK environment under the name the mirror views use.
 */
public class SinkEnvironment extends com.hpplay.sdk.sink.config.SinkEnvironment {
}
