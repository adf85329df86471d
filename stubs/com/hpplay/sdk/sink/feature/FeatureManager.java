package com.hpplay.sdk.sink.feature;

/**
 * Stands in for the features the SDK's licence grants (the licence cloud is not reachable here):
 * no extra feature is granted.
 */
public class FeatureManager {
    private static final FeatureManager sInstance = new FeatureManager();

    public static FeatureManager getInstance() {
        return sInstance;
    }

    public boolean hasFeature(String code) {
        return false;
    }
}
