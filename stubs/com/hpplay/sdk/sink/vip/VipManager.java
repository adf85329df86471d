package com.hpplay.sdk.sink.vip;

/**
 * Stands in for the VIP (billing) service that sells ad-free viewing (not reachable here): no
 * key has been paid for, so nothing is ad-free.
 */
public class VipManager {
    private static final VipManager sInstance = new VipManager();

    public static VipManager getInstance() {
        return sInstance;
    }

    public boolean isAdFree(String key) {
        return false;
    }
}
