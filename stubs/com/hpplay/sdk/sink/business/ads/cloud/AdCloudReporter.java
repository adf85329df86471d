package com.hpplay.sdk.sink.business.ads.cloud;

/**
 * Stands in for the ad service's report queue (the ad cloud is not reachable here): it holds
 * nothing, so there is nothing to release.
 */
public class AdCloudReporter {

    public static void release() {
    }
}
