package com.hpplay.sdk.sink.bean.cloud;

/**
 * Watermark logos set by the cloud.
 */
public class WaterMarkBean {

    public static class DataEntity {

        /**
         * showType 2 hides after timeSpan seconds, 3 hides soon, 4 shows no logo.
         */
        public static class MarkBean {
            public int showType;
            public String logoUrl;
            public int timeSpan;
        }
    }
}
