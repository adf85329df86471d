package com.hpplay.sdk.sink.business.view;

import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the download of the ijk player plug-in (not served here): the request is logged
 * and the system player stays in use.
 */
public class IjkDownloader {
    private static final IjkDownloader sInstance = new IjkDownloader();

    public static IjkDownloader getInstance() {
        return sInstance;
    }

    public void download() {
        SinkLog.i("IjkDownloader", "ijk player is not available, the system player is used");
    }
}
