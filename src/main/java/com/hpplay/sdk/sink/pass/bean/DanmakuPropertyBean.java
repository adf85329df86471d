package com.hpplay.sdk.sink.pass.bean;

/**
 * The danmaku settings a sender sets: on/off, lines, speed factor.
 */
public class DanmakuPropertyBean {
    public boolean swch;
    public int lines;
    public float speed = 1.2f;
}
