/*
 * Callback contract for the post ad request: a result carrying one ad data entry, or a
 * cancellation.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import com.hpplay.sdk.sink.bean.PostADBean;
import com.hpplay.sdk.sink.protocol.OutParameters;

public interface PostAdCallback {
    void onResult(OutParameters outParameters, boolean supportAd, PostADBean.DataBean adData);

    void onCancelled(OutParameters outParameters);

}
