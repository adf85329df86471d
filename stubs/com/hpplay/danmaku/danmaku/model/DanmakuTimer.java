package com.hpplay.danmaku.danmaku.model;

/**
 * Stands in for DanmakuFlameMaster's timeline clock (the library is not served here).
 */
public class DanmakuTimer {
    public long currMillisecond;
}
