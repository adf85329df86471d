package com.hpplay.sdk.sink.bean.cloud;

/**
 * Cloud switches of the play screen: pathAdTime is the seconds of play before a path ad.
 */
public class SwitchBean {
    public int pathAdTime;
}
