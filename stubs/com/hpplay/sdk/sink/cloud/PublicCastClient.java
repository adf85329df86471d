package com.hpplay.sdk.sink.cloud;

import com.hpplay.sdk.sink.bean.cloud.NetCastUserBean;

/**
 * Stands in for the public (internet) cast service (not reachable here): no user of it is known.
 */
public class PublicCastClient {
    private static final PublicCastClient sInstance = new PublicCastClient();

    public static PublicCastClient getInstance() {
        return sInstance;
    }

    public NetCastUserBean getUser(String uid) {
        return null;
    }
}
