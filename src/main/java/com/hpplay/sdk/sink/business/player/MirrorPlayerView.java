package com.hpplay.sdk.sink.business.player;

/**
 * The mirror's play mode: 2 when the mirror plays in a small window, which centres the loading
 * view differently.
 */
public class MirrorPlayerView {
    public static int playMode = 0;
}
