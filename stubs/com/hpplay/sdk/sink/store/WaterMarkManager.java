package com.hpplay.sdk.sink.store;

import com.hpplay.sdk.sink.bean.cloud.WaterMarkBean;

/**
 * Stands in for the watermark settings of the SDK's cloud (no cloud here): no cast type has a
 * cloud logo, so the play screen shows its default logo.
 */
public class WaterMarkManager {
    private static final WaterMarkManager sInstance = new WaterMarkManager();

    public static WaterMarkManager getInstance() {
        return sInstance;
    }

    public static WaterMarkBean.DataEntity.MarkBean getMarkBean(int castType, int mimeType) {
        return null;
    }
}
