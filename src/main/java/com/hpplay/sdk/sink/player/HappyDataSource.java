package com.hpplay.sdk.sink.player;

/**
 * What a player plugin is told to play: the URL and the player to play it with.
 */
public class HappyDataSource {
    public int playerChoice;
    public String url;
}
