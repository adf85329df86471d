package com.hpplay.sdk.sink.bean;

/**
 * A sender device known by its cast key.
 */
public class ZenlerenDeviceBean {
    public String name;
}
