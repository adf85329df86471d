package com.hpplay.sdk.sink.business.ads;

import com.hpplay.sdk.sink.bean.ADBean;

/**
 * Told of the ad service's answer to a request: the position and request id it was for, and the
 * answer (null when none came).
 */
public interface ADRequestListener {
    void onADResult(String adPosId, String requestId, ADBean adBean);
}
