/*
 * Downloads an APK once per URL into the APK directory, naming the file by the MD5 of the URL so
 * that a finished file is reused without fetching it again. downloadApk registers the caller in a
 * URL-keyed listener map and starts a background thread. That thread writes to a .cache file,
 * renames it on success and posts progress, finish or error to sHandler. The relay listener built
 * in the first downloadFile looks the caller up in the map at each callback. A caller that asks
 * again for a URL already in progress therefore takes over its callbacks, and the entry is removed
 * after finish or error.
 */
package com.elrotor.cast.sink.setting.manager;

import android.os.Handler;

import com.hpplay.common.utils.ContextPath;
import com.elrotor.cast.sink.setting.DownloadStatusListener;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    private final static String TAG = "DownloadManager";
    /**
     * Created lazily by getInstance; createInstance checks again under the class lock before
     * building it.
     */
    private static DownloadManager sInstance;
    /**
     * Maps a download URL to the single listener that gets its callbacks; an entry is put when a
     * download starts and removed on finish or error.
     */
    private Map<String, DownloadStatusListener> mListeners;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * download callbacks run on that thread.
     */
    public static Handler sHandler = new Handler();


    private DownloadManager() {
        mListeners = new HashMap();
    }

    public static DownloadManager getInstance() {
        if (null == sInstance) {
            createInstance();
        }

        return sInstance;
    }

    private synchronized static void createInstance() {
        if (null == sInstance) {
            sInstance = new DownloadManager();
        }
    }

    /**
     * Returns false when the file for this URL already exists, after reporting it finished at
     * once. Returns true when a download was started or is already running; in the running case
     * the new listener replaces the old one and no second request is made.
     */
    public boolean downloadApk(String url, DownloadStatusListener dwnloadStatusListener) {
        String dirPath = Utils.getApkDir();
        String fileName = Utils.getStringMd5(url);
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            dwnloadStatusListener.onDownloadFinish(file.getAbsolutePath());
            return false;
        } else {
            if (mListeners.containsKey(url)) {
                mListeners.put(url, dwnloadStatusListener);
            } else {
                File dir = new File(dirPath);
                Logger.i(TAG, "downloadApk dirpath: " + dirPath + " -- exists: " + dir.exists());
                if (!dir.exists()) {
                    Logger.i(TAG, "downloadApk dirpath mkdirs");
                    // The directory must exist before the worker thread creates the .cache file in
                    // it, otherwise createNewFile throws and the download reports an error.
                    dir.mkdirs();
                }
                mListeners.put(url, dwnloadStatusListener);
                downloadFile(dirPath, url, fileName);
            }

        }
        return true;
    }

    /**
     * Wraps the caller in a relay that reads mListeners on every callback instead of holding the
     * caller, so a replacement put by downloadApk during a download is the one notified.
     */
    private void downloadFile(String dir, final String url, final String fileName) {
        Logger.i(TAG, "downloadFile url:  " + url + " -- name:  " + fileName);
        String path = ContextPath.jointPath(dir, fileName);
        // path，下载完成的文件路径
        downloadFile(url, path, new DownloadStatusListener() {
            @Override
            public void onDownloadFinish(String filePath) {
                DownloadStatusListener dwnloadStatusListener = mListeners.get(url);
                if (null != dwnloadStatusListener) {
                    dwnloadStatusListener.onDownloadFinish(filePath);
                    // Removing the entry after notifying lets a later downloadApk for this URL
                    // take the fresh-start path again.
                    mListeners.remove(url);
                }
            }

            @Override
            public void onDownloadUpdate(String url, long currentSize, long totalSize) {
                // Uses the url passed to the callback, which is the same URL the worker thread was
                // started with.
                DownloadStatusListener dwnloadStatusListener = mListeners.get(url);
                if (null != dwnloadStatusListener) {
                    dwnloadStatusListener.onDownloadUpdate(url, currentSize, totalSize);
                }
            }

            @Override
            public void onDownloadError() {
                DownloadStatusListener dwnloadStatusListener = mListeners.get(url);
                if (null != dwnloadStatusListener) {
                    // Removed before the caller runs, so the caller may start a new download of
                    // the same URL from inside onDownloadError.
                    mListeners.remove(url);
                    dwnloadStatusListener.onDownloadError();
                }
            }
        });
    }

    /**
     * this code running in Thread;
     */
    private void downloadFile(final String url, final String path, final DownloadStatusListener dwnloadStatusListener) {
        new Thread(new Runnable() {

            @SuppressWarnings("unused")
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream ins = null;
                FileOutputStream outputStream = null;
                try {
                    URL mUrl = new URL(url);
                    File file = new File(path + ".cache"); //将下载的文件命名为.cache，下载完成后再重命名
                    if (file.exists()) { //确保一开始没有该文件
                        file.delete();
                    }
                    file.createNewFile();
                    conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    int currentSize = 0;

                    int code = conn.getResponseCode();
                    // Only 200 is accepted; any other code is thrown as an IOException so that the
                    // catch block cleans up and reports an error.
                    if (code == 200) {
                        // getContentLength gives -1 when the server sends no length, and that
                        // value is passed on unchanged as totalSize.
                        final int totalSize = conn.getContentLength();
                        ins = conn.getInputStream();
                        file.setReadable(true, false);
                        file.setWritable(true, true);
                        outputStream = new FileOutputStream(file);
                        byte data[] = new byte[1024];
                        int len = 0;
                        long time = System.currentTimeMillis();
                        while ((len = ins.read(data)) != -1) {
                            currentSize += len;
                            long newTime = System.currentTimeMillis();
                            // Progress is posted at most once per 100 ms. With reads ending 40, 90
                            // and 130 ms after the start, only the read at 130 ms posts, and the
                            // next post waits until a read ends after 230 ms.
                            if (newTime - time > 100) {
                                time = newTime;
                                Logger.i(TAG, "currentSize " + currentSize + " -- totalSize: " + totalSize);
                                // Copied into a final local because the posted Runnable runs
                                // later, while currentSize keeps growing.
                                final int newSize = currentSize;
                                sHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dwnloadStatusListener.onDownloadUpdate(url, newSize, totalSize);
                                    }
                                });

                            }
                            outputStream.write(data, 0, len);
                        }
                        outputStream.flush();
                        outputStream.close();
                        ins.close();
                    } else {
                        throw new IOException("response code " + code);
                    }
                    // The final name is given only after the stream is flushed and closed, so it
                    // is applied only to a complete transfer.
                    file.renameTo(new File(path));
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dwnloadStatusListener.onDownloadFinish(path);
                        }
                    });

                } catch (Exception e) {
                    // Any failure, including a non-200 code, removes the partial .cache file
                    // before the error is posted.
                    Utils.deleteFile(new File(path + ".cache"));
                    Logger.w(TAG, e);
                    Logger.i(TAG, "apk down failed");
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dwnloadStatusListener.onDownloadError();
                        }
                    });
                } finally {
                    // Closing here covers the failure path, where the streams may still be open;
                    // on the success path they were already closed above.
                    closeQuietly(outputStream);
                    closeQuietly(ins);
                    if (null != conn) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Logs close failures instead of throwing, so cleanup in finally does not replace the outcome
     * already posted.
     */
    private static void closeQuietly(Closeable c) {
        if (null != c) {
            try {
                c.close();
            } catch (IOException e) {
                Logger.w(TAG, e);
            }
        }
    }
}
