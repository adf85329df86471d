package com.hpplay.sdk.sink.business.ads.bridge;

/**
 * Stands in for the ad service's report of a finished post-roll ad (the ad cloud is not reachable
 * here).
 */
public class AdEndReport extends ProcessDataReport {
}
