package com.hpplay.common2.asyncmanager;

/**
 * Subclasses take this package's AsyncFileParameter; AsyncManager hands back the parameter it was
 * given, which for these callers is always of this package.
 */
public abstract class AsyncFileRequestListener implements com.hpplay.common.asyncmanager.AsyncFileRequestListener {

    public abstract void onDownloadFinish(AsyncFileParameter parameter);

    @Override
    public final void onDownloadFinish(com.hpplay.common.asyncmanager.AsyncFileParameter parameter) {
        onDownloadFinish((AsyncFileParameter) parameter);
    }

    @Override
    public void onDownloadUpdate(long current, long total) {
    }
}
