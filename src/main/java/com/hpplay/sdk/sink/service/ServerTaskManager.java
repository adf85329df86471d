package com.hpplay.sdk.sink.service;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.business.ZenlerenManager;

/**
 * Hands the play screen's cast events (CastInfo.infoType: 100 start, 101 URL for the app, 102
 * stop, 103 size, 104 prepared, 105/106 ad) to the app's server listener through the core.
 */
public class ServerTaskManager {
    private static final ServerTaskManager sInstance = new ServerTaskManager();

    public static ServerTaskManager getInstance() {
        return sInstance;
    }

    public boolean onCast(int id, CastInfo info) {
        IBPI bpi = ZenlerenManager.getInstance().iBPI;
        return bpi instanceof ZenlerenCastImpl && ((ZenlerenCastImpl) bpi).dispatchCast(info);
    }
}
