package com.hpplay.sdk.sink.business.ads.cloud;

/**
 * Stands in for the ad service's request cache (the ad cloud is not reachable here): it holds
 * nothing, so there is nothing to release.
 */
public class AdCloudLoader {

    public static void release() {
    }
}
