package com.hpplay.sdk.sink.bean.cloud;

/**
 * A user of the public cast service.
 */
public class NetCastUserBean {
    public String sname;
}
