package com.hpplay.sdk.sink.bean;

import java.util.List;

/**
 * The ad service's answer to a pre-roll request: status 200 when it answered, and the ads it has
 * for the cast (none when it has no ad).
 */
public class ADBean {
    public int status;
    public List<DataBean> data;

    /**
     * One ad of an answer; errorCode 0 when the service marks nothing wrong with it.
     */
    public static class DataBean {
        public String id;
        public String url;
        public int duration;
        public int errorCode;
    }
}
