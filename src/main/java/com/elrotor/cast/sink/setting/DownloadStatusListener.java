/*
 * Callback contract for download progress, failure and the finished file's path.
 */
package com.elrotor.cast.sink.setting;

public interface DownloadStatusListener {
        void onDownloadUpdate(String url, long format, long size);
        void onDownloadError();
        void onDownloadFinish(String filePath);
}
