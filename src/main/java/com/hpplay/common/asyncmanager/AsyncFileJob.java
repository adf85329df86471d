/*
 * Runs one file download on a background thread and reports to the listener on the main thread.
 * work() calls download(), stores its code in parameter.out.resultType, then posts
 * onDownloadFinish with that same parameter; download() copies the body in 8 KB chunks and calls
 * update() after each one. Cancelling the task stops the copy at the next chunk and drops any
 * callback not yet run.
 */
package com.hpplay.common.asyncmanager;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads in.fileUrl into in.localPath + ".cache" and renames it to in.localPath once complete,
 * so in.localPath never holds a partial file. Progress is reported at most every 200 ms.
 */
public class AsyncFileJob extends AsyncJob {

    private static final String TAG = "AsyncFileJob";
    private static final long UPDATE_INTERVAL = 200;

    private final AsyncFileParameter parameter;
    private final AsyncFileRequestListener listener;
    /**
     * Uptime of the last progress post, read and written by the worker thread.
     */
    private long lastUpdate;

    public AsyncFileJob(AsyncFileParameter parameter, AsyncFileRequestListener listener) {
        this.parameter = parameter;
        this.listener = listener;
    }

    @Override
    void work() {
        parameter.out.resultType = download();
        if (listener != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFinish(parameter);
                }
            });
        }
    }

    private int download() {
        AsyncFileParameter.In in = parameter.in;
        if (TextUtils.isEmpty(in.fileUrl) || TextUtils.isEmpty(in.localPath)) {
            return RESULT_NULL_URL;
        }
        File target = new File(in.localPath);
        File cache = new File(in.localPath + ".cache");
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        // Starts as the error code so that an early return or exception reports 7 and lets finally
        // delete the cache file.
        int result = RESULT_FILE_DOWNLOAD_ERROR;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(in.fileUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Only 200 is accepted; any other status, even another 2xx, gives error 7.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download " + in.fileUrl + " response " + connection.getResponseCode());
                return result;
            }
            // -1 when the server sends no length; progress then reports total as -1 until the
            // final update.
            long total = connection.getContentLength();
            long current = 0;
            is = connection.getInputStream();
            os = new FileOutputStream(cache);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                // Checked only between reads, so a blocked read can delay cancellation up to the
                // 30 s read timeout.
                if (isCancelled()) {
                    result = RESULT_FILE_DOWNLOAD_CANCEL;
                    return result;
                }
                os.write(buffer, 0, len);
                current += len;
                update(current, total, false);
            }
            // Closed and nulled before the rename so the data is flushed and finally does not
            // close it again.
            os.close();
            os = null;
            if (target.exists()) {
                target.delete();
            }
            if (cache.renameTo(target)) {
                // Forced past the throttle so the last progress shows the full count; with an
                // unknown length, total becomes the bytes read, e.g. 5000 of 5000.
                update(current, total < 0 ? current : total, true);
                result = RESULT_FILE_DOWNLOAD_SUCCESS;
            }
        } catch (Exception e) {
            Log.w(TAG, "download " + in.fileUrl + " failed " + e);
        } finally {
            close(is);
            close(os);
            if (connection != null) {
                connection.disconnect();
            }
            if (result != RESULT_FILE_DOWNLOAD_SUCCESS) {
                cache.delete();
            }
        }
        return result;
    }

    private void update(final long current, final long total, boolean force) {
        long now = SystemClock.uptimeMillis();
        // Example: after a post at 1000 ms, one at 1150 ms is skipped because 150 < 200, unless
        // forced.
        if (listener == null || (!force && now - lastUpdate < UPDATE_INTERVAL)) {
            return;
        }
        lastUpdate = now;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadUpdate(current, total);
            }
        });
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }
}
