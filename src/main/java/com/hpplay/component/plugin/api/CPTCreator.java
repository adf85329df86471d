/*
 * Factory for the shared image loader and for HTTP executors. createImageLoader throws when given
 * an Activity, so the context passed to the singleton's init is never one, and it re-runs init on
 * each call. createHttpExecutor returns a new instance every time.
 */
package com.hpplay.component.plugin.api;

import android.app.Activity;
import android.content.Context;

import com.hpplay.component.plugin.component.AsycHttpExecutorImpl;
import com.hpplay.component.plugin.component.ImageLoaderImpl;

public class CPTCreator {
    public static ImageLoader createImageLoader(Context context) throws Exception {
        if (context instanceof Activity) {
            throw new Exception("must be use getApplicationContext method");
        }
        ImageLoaderImpl.getInstance().init(context);
        return ImageLoaderImpl.getInstance();
    }

    public static IAsyncHttpExecutor createHttpExecutor() {
        return new AsycHttpExecutorImpl();
    }
}
