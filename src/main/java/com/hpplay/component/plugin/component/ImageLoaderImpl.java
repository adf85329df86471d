/*
 * Provides a process-wide ImageLoader that forwards each call to a GlideController created by
 * init. Before init, or if the first init finds the plugin manager unmounted, no delegate exists
 * and every method silently does nothing. The builder-style methods still return this, so call
 * chains keep running.
 */
package com.hpplay.component.plugin.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.hpplay.component.plugin.Manager.ZenlerenPluginManager;
import com.hpplay.component.plugin.api.ImageLoader;
import com.hpplay.component.plugin.api.ImageLoaderCallback;

import java.io.File;

public class ImageLoaderImpl implements ImageLoader {
    private static final String TAG = "ImageLoaderImpl";
    private boolean isMount;
    private ImageLoader mControlLoader;
    private static ImageLoaderImpl mImageLoader;

    /**
     * Created lazily under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized ImageLoaderImpl getInstance() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoaderImpl();
        }
        return mImageLoader;
    }

    public void init(Context context) {
        // The mount state is read again on each init; an unmounted result returns early without
        // clearing a delegate made by an earlier init.
        isMount = ZenlerenPluginManager.getInstance().isMount();
        if (!isMount) {
            return;
        }
        // Each init builds a fresh GlideController, dropping any request the previous one was
        // configuring.
        mControlLoader = new GlideController(context);
    }

    @Override
    public ImageLoader load(String url) {
        // Returns this rather than the delegate's result, so later chained calls also pass through
        // the null check.
        if (mControlLoader != null) {
            mControlLoader.load(url);
        }
        return this;
    }

    @Override
    public ImageLoader load(File file) {
        if (mControlLoader != null) {
            mControlLoader.load(file);
        }
        return this;
    }

    @Override
    public ImageLoader centerInside() {
        if (mControlLoader != null) {
            mControlLoader.centerInside();
        }
        return this;
    }

    @Override
    public ImageLoader isSkipMemoryCache(boolean isMemory) {
        if (mControlLoader != null) {
            mControlLoader.isSkipMemoryCache(isMemory);
        }
        return this;
    }

    @Override
    public ImageLoader isSkipDiskCache(boolean isDisk) {
        if (mControlLoader != null) {
            mControlLoader.isSkipDiskCache(isDisk);
        }
        return this;
    }

    @Override
    public ImageLoader noFade() {
        if (mControlLoader != null) {
            mControlLoader.noFade();
        }
        return this;
    }

    @Override
    public ImageLoader placeHolder(Drawable drawable) {
        if (mControlLoader != null) {
            mControlLoader.placeHolder(drawable);
        }
        return this;
    }

    @Override
    public void pauseRequest(Activity activity) {
        if (mControlLoader != null) {
            mControlLoader.pauseRequest(activity);
        }
    }

    @Override
    public void into(ImageView imageView) {
        if (mControlLoader != null) {
            // The delegate needs an earlier load, since GlideController starts its stored request
            // here.
            mControlLoader.into(imageView);
        }
    }

    @Override
    public void into(ImageView imageView, final ImageLoaderCallback callback) {
        if (mControlLoader != null) {
            mControlLoader.into(imageView, callback);
        }
    }

    @Override
    public void downloadOnly() {
        if (mControlLoader != null) {
            mControlLoader.downloadOnly();
        }
    }

    @Override
    public void cancelRequest(ImageView imageView) {
        if (mControlLoader != null) {
            mControlLoader.cancelRequest(imageView);
        }
    }

    @Override
    public void clearCache() {
        if (mControlLoader != null) {
            mControlLoader.clearCache();
        }
    }
}
