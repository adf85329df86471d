package com.hpplay.sdk.sink.protocol;

/**
 * One episode of a play list: its name and its URLs (one per resolution).
 */
public class DramaInfo {
    public String name;
    public UrlBean[] urls;

    public String getName() {
        return name;
    }

    public static class UrlBean {
        public String id;
        public String url;
        public int category;
    }
}
