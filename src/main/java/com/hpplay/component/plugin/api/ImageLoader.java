/*
 * Fluent image-loading builder: load a path or file, chain options that each return the loader,
 * then finish with into or downloadOnly. pauseRequest, cancelRequest and clearCache control
 * requests and cache.
 */
package com.hpplay.component.plugin.api;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public interface ImageLoader {
	ImageLoader load(String path);

	ImageLoader load(File path);

	ImageLoader noFade();

	ImageLoader centerInside();

	ImageLoader placeHolder(Drawable drawable);

	ImageLoader isSkipMemoryCache(boolean isSkip);

	ImageLoader isSkipDiskCache(boolean isSkip);

	void into(ImageView imageView, ImageLoaderCallback callback);

	void into(ImageView imageView);

	void pauseRequest(Activity activity);

	void cancelRequest(ImageView imageView);

	void downloadOnly();

	void clearCache();
}
