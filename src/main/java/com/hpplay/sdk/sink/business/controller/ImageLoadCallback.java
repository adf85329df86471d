/*
 * Callback for an image proxy load of a cover URL: on success it shows the real image view, hides
 * the placeholder and loads the URL into it; on failure it hands off to the music controller's
 * onCoverLoadFailed.
 */
package com.hpplay.sdk.sink.business.controller;

import android.view.View;

import com.hpplay.sdk.sink.business.widget.UrlImageView;
import com.hpplay.sdk.sink.util.imageproxy.ImageProxyCallback;

class ImageLoadCallback implements ImageProxyCallback {
    final MusicPlayController controller;
    final UrlImageView imageView;
    final UrlImageView placeholderView;
    final String url;

    ImageLoadCallback(MusicPlayController controller, UrlImageView imageView,
                      UrlImageView placeholderView, String url) {
        this.controller = controller;
        this.imageView = imageView;
        this.placeholderView = placeholderView;
        this.url = url;
    }

    @Override
    public void onLoadSuccess() {
        imageView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.INVISIBLE);
        // The URL is loaded into the view only after the proxy has reported success.
        imageView.loadUrl(url);
    }

    @Override
    public void onLoadFailed() {
        controller.onCoverLoadFailed();
    }
}
