package com.hpplay.sdk.sink.feature;

public class MicroBean {

    public Integer type;

    public String passSession;

    /**
     * Download url of the micro app.
     */
    public String id;

    public String login;

    public String msg;
}
