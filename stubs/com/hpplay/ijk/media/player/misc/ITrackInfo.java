package com.hpplay.ijk.media.player.misc;

/**
 * Stands in for ijkplayer's track info (the ijk player is not served here): a track's type
 * (1 video, 2 audio) and format.
 */
public interface ITrackInfo {
    int getTrackType();

    IMediaFormat getFormat();
}
