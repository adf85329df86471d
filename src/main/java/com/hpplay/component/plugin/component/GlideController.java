/*
 * Wraps Glide's request builder in the plugin ImageLoader interface as a stateful fluent builder.
 * A load call creates and stores a new request, each option method changes that stored request and
 * returns this, and into or downloadOnly starts it. Because the options act on the stored request,
 * load must come first: calling any of them before load throws a NullPointerException, and a
 * second load discards options set on the earlier request. Cache clearing is split by thread.
 */
package com.hpplay.component.plugin.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.hpplay.component.plugin.api.ImageLoader;
import com.hpplay.component.plugin.api.ImageLoaderCallback;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideController implements ImageLoader {
    private final String TAG = "GlideCreator";
    private Context mContext;
    private DrawableTypeRequest mDrawableRequest;

    public GlideController(Context context) {
        this.mContext = context;
    }

    /**
     * Nothing in this class assigns it, so both load methods pick the RESULT disk strategy.
     */
    private static boolean isDiskCache = true;

    @Override
    public ImageLoader load(String url) {
        Log.i(TAG, "========load=============" + url);
        mDrawableRequest = Glide.with(mContext).load(url);
        // URL loads keep the memory cache on while file loads below skip it; isSkipMemoryCache can
        // override either afterwards.
        mDrawableRequest.skipMemoryCache(false);
        if (isDiskCache) {
            mDrawableRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
        } else {
            mDrawableRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return this;
    }

    @Override
    public ImageLoader load(File file) {
        mDrawableRequest = Glide.with(mContext).load(file);
        mDrawableRequest.skipMemoryCache(true);
        if (isDiskCache) {
            mDrawableRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
        } else {
            mDrawableRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return this;
    }

    @Override
    public ImageLoader centerInside() {
        // Maps to Glide's fitCenter, which scales the image to fit wholly inside the view while
        // keeping its aspect ratio.
        mDrawableRequest.fitCenter();
        return this;
    }

    @Override
    public ImageLoader isSkipMemoryCache(boolean isMemory) {
        mDrawableRequest.skipMemoryCache(isMemory);
        return this;
    }

    @Override
    public ImageLoader isSkipDiskCache(boolean isDisk) {
        // True disables disk caching (NONE); false restores the RESULT strategy used by the load
        // methods.
        if (isDisk) {
            mDrawableRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            mDrawableRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
        }
        return this;
    }

    @Override
    public ImageLoader noFade() {
        mDrawableRequest.dontAnimate();
        return this;
    }

    @Override
    public ImageLoader placeHolder(Drawable drawable) {
        mDrawableRequest.placeholder(drawable);
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        Log.i(TAG, "=====================" + (mDrawableRequest == null));
        mDrawableRequest.into(imageView);
    }

    @Override
    public void into(final ImageView imageView, final ImageLoaderCallback callback) {
        mDrawableRequest.listener(new RequestListener<Object, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Object model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                Log.w(TAG, "into onException:" + e);
                if (callback != null) {
                    callback.onError();
                }
                // Returning false here and in onResourceReady lets Glide continue its normal
                // handling, so the view is still updated after the callback runs.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Object model,
                                           Target<GlideDrawable> target,
                                           boolean isFromMemoryCache,
                                           boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void downloadOnly() {
        // Integer.MIN_VALUE for both dimensions is Glide's Target.SIZE_ORIGINAL, so the source is
        // fetched at full size into the cache without a view.
        mDrawableRequest.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void cancelRequest(ImageView imageView) {
        if (imageView != null) {
            Glide.clear(imageView);
        }
    }

    @Override
    public void pauseRequest(Activity activity) {
        Glide.with(activity).pauseRequests();
    }

    @Override
    public void clearCache() {
        try {
            // Glide allows clearMemory only on the main thread, so a call from another thread
            // leaves the memory cache as is.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(mContext).clearMemory();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Disk clearing must stay off the main thread, so it moves to a new thread there
                // and runs directly otherwise; separate try blocks keep one failure from skipping
                // the other.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(mContext).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(mContext).clearDiskCache();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }
}
