package com.hpplay.sdk.sink.pass;

public class PassBean {

    /**
     * JSON text of the message.
     */
    public String msg;
}
