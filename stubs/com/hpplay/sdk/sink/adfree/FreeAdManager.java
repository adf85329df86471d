package com.hpplay.sdk.sink.adfree;

/**
 * Stands in for the ad-free list of the ad service (not reachable here): the list it gives is
 * parsed as comma-separated hosts, and a URL on one of them plays without ads.
 */
public class FreeAdManager {
    private static final FreeAdManager sInstance = new FreeAdManager();

    public static FreeAdManager getInstance() {
        return sInstance;
    }

    public String[] parseConfig(String config) {
        return config == null || config.trim().isEmpty() ? new String[0] : config.split(",");
    }

    public boolean isFreeAd(String url, String[] hosts) {
        if (url == null) {
            return false;
        }
        for (String host : hosts) {
            if (!host.trim().isEmpty() && url.contains(host.trim())) {
                return true;
            }
        }
        return false;
    }
}
