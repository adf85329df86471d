/*
 * Callback contract through which the patch ad request hands back either an ad list result or a
 * cancellation.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import com.hpplay.sdk.sink.bean.ADBean;
import com.hpplay.sdk.sink.protocol.OutParameters;

import java.util.List;

public interface PatchAdCallback {
    void onResult(OutParameters outParameters, boolean supportAd, List<ADBean.DataBean> adList);

    void onCancelled(OutParameters outParameters);
}
