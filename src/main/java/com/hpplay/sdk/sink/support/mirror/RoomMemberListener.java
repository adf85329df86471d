package com.hpplay.sdk.sink.support.mirror;

/**
 * Told of the members of a cloud mirror room.
 */
public interface RoomMemberListener {
}
