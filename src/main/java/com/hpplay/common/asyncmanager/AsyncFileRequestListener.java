/*
 * Gets the finished download and, optionally, throttled progress counts.
 */
package com.hpplay.common.asyncmanager;

public interface AsyncFileRequestListener {

    void onDownloadFinish(AsyncFileParameter parameter);

    default void onDownloadUpdate(long current, long total) {
    }
}
