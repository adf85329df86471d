package com.hpplay.sdk.sink.bean;

/**
 * An audio track of the playing media.
 */
public class TrackBean {
    public int index;
    public String name;
}
