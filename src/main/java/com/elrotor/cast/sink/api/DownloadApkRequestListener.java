/*
 * Adapts download callbacks to a DownloadStatusListener. Progress is forwarded together with the
 * url. On finish, the downloaded file is renamed to the target apk file before success is
 * reported.
 */
package com.elrotor.cast.sink.api;

import com.elrotor.cast.sink.setting.DownloadStatusListener;
import com.hpplay.common.asyncmanager.AsyncFileParameter;
import com.hpplay.common.asyncmanager.AsyncFileRequestListener;

import java.io.File;

/**
 * 功能描述：下载完成后把apk移到以url的md5命名的文件
 */
public class DownloadApkRequestListener implements AsyncFileRequestListener {

    private final String mUrl;
    private final DownloadStatusListener mListener;
    private final File mApkFile;

    public DownloadApkRequestListener(String url, DownloadStatusListener listener, File apkFile) {
        mUrl = url;
        mListener = listener;
        mApkFile = apkFile;
    }

    @Override
    public void onDownloadFinish(AsyncFileParameter param) {
        File download = new File(param.in.localPath);
        // A missing file and a failed rename both report onDownloadError, so success means
        // mApkFile holds the download.
        if (download.exists() && download.renameTo(mApkFile)) {
            mListener.onDownloadFinish(mApkFile.getAbsolutePath());
        } else {
            mListener.onDownloadError();
        }
    }

    @Override
    public void onDownloadUpdate(long current, long total) {
        mListener.onDownloadUpdate(mUrl, current, total);
    }
}
