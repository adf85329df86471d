package com.hpplay.sdk.sink.api;

public class UploadLogResult {

    /**
     * "200" uploaded; "201" and "202" refused with a message in msg; anything else failed.
     */
    public String code;

    public String msg;
}
