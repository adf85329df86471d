package com.hpplay.sdk.sink.custom.rotate.hisense;

/**
 * Stands in for Hisense's rotating-screen animation (a vendor device not available here): there
 * is no screen to turn, so a ready surface starts nothing.
 */
public class HisenseAnimation {

    public void onSurfaceReady() {
    }
}
