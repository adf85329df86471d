package com.hpplay.sdk.sink.rights;

import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the rights service's temporary cast rights (not reachable here): no sender holds
 * any, so removing them only logs.
 */
public class TempRightsManager {
    private static final TempRightsManager sInstance = new TempRightsManager();

    public static TempRightsManager getInstance() {
        return sInstance;
    }

    public void removeTempRights(String sourceId) {
        SinkLog.i("TempRightsManager", "removeTempRights " + sourceId);
    }
}
