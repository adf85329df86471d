package com.hpplay.sdk.sink.pass.bean;

/**
 * A danmaku comment from a sender, for the video of uri.
 */
public class DanmakuBean {
    public String uri;
    public String content;
    public boolean immShow;
    public long displayTime;
    public float fontSize;
    public String fontColor;
}
