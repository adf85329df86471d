package com.hpplay.sdk.sink.business.ads.bridge;

/**
 * Stands in for the ad service's event data (the ad cloud is not reachable here): the base of
 * what an ad event reports.
 */
public class ProcessDataReport {
}
