package com.hpplay.sdk.sink.util.imageproxy;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads an image URL into a view through Glide; an empty URL leaves the view as it is.
 */
public class ImageLoader2 {
    private final RequestManager manager;
    private String url;
    private boolean skipCache;

    protected ImageLoader2(Context context) {
        manager = Glide.with(context);
    }

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(context);
    }

    public ImageLoader2 load(String url) {
        this.url = url;
        return this;
    }

    /**
     * The image is fetched again instead of taken from the cache.
     */
    public ImageLoader2 skipCache() {
        skipCache = true;
        return this;
    }

    public void into(ImageView view) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (skipCache) {
            manager.load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
        } else {
            manager.load(url).into(view);
        }
    }
}
