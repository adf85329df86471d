package com.hpplay.sdk.sink.api;

public class UploadLogBean {

    public IUploadLogCallback uploadLogCallback;

    /**
     * The user's description of the problem.
     */
    public String errorCode;

    public String telephone;

    public boolean isDrive;
}
