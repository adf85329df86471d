package com.hpplay.common.asyncmanager;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * A task of AsyncManager. The work runs on the executor it is started on; every callback is
 * posted to the main thread and dropped once the task has been cancelled.
 */
abstract class AsyncJob extends AsyncTask<Void, Void, Void> {

    static final int RESULT_SUCCESS = 0;
    static final int RESULT_FAILED = 1;
    static final int RESULT_NULL_URL = 3;
    static final int RESULT_FILE_DOWNLOAD_CANCEL = 6;
    static final int RESULT_FILE_DOWNLOAD_ERROR = 7;
    static final int RESULT_FILE_DOWNLOAD_SUCCESS = 8;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    abstract void work();

    @Override
    protected Void doInBackground(Void... params) {
        work();
        return null;
    }

    void deliver(final Runnable callback) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    callback.run();
                }
            }
        });
    }
}
