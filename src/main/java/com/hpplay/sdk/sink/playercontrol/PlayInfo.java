package com.hpplay.sdk.sink.playercontrol;

/**
 * What a player control reports of the current play.
 */
public class PlayInfo {
}
