package com.hpplay.sdk.sink.api;

/**
 * Gets a snapshot of the picture on screen: result 0 with the JPEG bytes, another code without.
 */
public interface ISnapShotListener {
    void onSnapShot(int result, byte[] data);
}
