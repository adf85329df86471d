package com.hpplay.danmaku.danmaku.model.android;

import com.hpplay.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;

/**
 * Stands in for DanmakuFlameMaster's danmaku list (the library is not served here).
 */
public class Danmakus extends ArrayList<BaseDanmaku> {
}
