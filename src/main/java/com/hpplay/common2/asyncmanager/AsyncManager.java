package com.hpplay.common2.asyncmanager;

/**
 * The common AsyncManager under its second name; only exeFileTask differs, returning the
 * AsyncFileJob of this package.
 */
public class AsyncManager extends com.hpplay.common.asyncmanager.AsyncManager {

    private static final AsyncManager sInstance = new AsyncManager();

    public static AsyncManager getInstance() {
        return sInstance;
    }

    public AsyncFileJob exeFileTask(AsyncFileParameter parameter, AsyncFileRequestListener listener) {
        return start(new AsyncFileJob(parameter, listener), true);
    }
}
