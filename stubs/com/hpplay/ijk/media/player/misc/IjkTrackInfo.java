package com.hpplay.ijk.media.player.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for ijkplayer's track info (the ijk player is not served here; no ijk player exists,
 * so none is ever made).
 */
public class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final Map<String, String> format = new HashMap<>();

    public IjkTrackInfo(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public IMediaFormat getFormat() {
        return new IMediaFormat() {
            @Override
            public String getString(String name) {
                return format.get(name);
            }
        };
    }
}
