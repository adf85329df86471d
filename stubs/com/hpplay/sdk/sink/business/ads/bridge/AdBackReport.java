package com.hpplay.sdk.sink.business.ads.bridge;

/**
 * Stands in for the ad service's report of an ad shown on BACK (the ad cloud is not reachable
 * here): whether the video was paused for it and how it was dismissed (1 exits the player).
 */
public class AdBackReport extends ProcessDataReport {
    private boolean pausedVideo;
    private int dismissStatus;

    public void setPausedVideo(boolean paused) {
        pausedVideo = paused;
    }

    public boolean hasPausedVideo() {
        return pausedVideo;
    }

    public int getDismissStatus() {
        return dismissStatus;
    }
}
