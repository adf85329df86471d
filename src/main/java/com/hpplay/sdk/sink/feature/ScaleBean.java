package com.hpplay.sdk.sink.feature;

/**
 * A zoom asked of the play screen.
 */
public class ScaleBean {
    public float scale;
}
