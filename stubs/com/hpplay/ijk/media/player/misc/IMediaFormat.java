package com.hpplay.ijk.media.player.misc;

/**
 * Stands in for ijkplayer's media format (the ijk player is not served here).
 */
public interface IMediaFormat {
    String getString(String name);
}
