package com.hpplay.sdk.sink.feature;

/**
 * A rotation asked of the play screen: direction in degrees and its duration in ms.
 */
public class RotateBean {
    public int direction;
    public int duration;
}
