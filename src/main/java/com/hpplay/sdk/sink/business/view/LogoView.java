/*
 * Builds one ImageView for the watermark logo and switches its visibility. createLogo fills it
 * either from a local resource URI or through ImageLoader2. hide, show and dismiss do nothing
 * until createLogo has run.
 */
package com.hpplay.sdk.sink.business.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.hpplay.sdk.sink.util.imageproxy.ImageLoader2;

/**
 * The watermark logo over the play screen: the logo image of the URL (a cloud logo, style 1) or
 * the SDK's own (style 0).
 */
public class LogoView {
    private ImageView logoView;

    public View createLogo(Activity activity, int style, String url) {
        // Each call makes a new view and replaces the one held before.
        logoView = new ImageView(activity);
        logoView.setAdjustViewBounds(true);
        logoView.setScaleType(ImageView.ScaleType.FIT_START);
        // android.resource URIs are set directly; any other URL, null included, goes through
        // ImageLoader2.
        if (url != null && url.startsWith("android.resource://")) {
            logoView.setImageURI(android.net.Uri.parse(url));
        } else {
            ImageLoader2.with(activity).load(url).into(logoView);
        }
        return logoView;
    }

    public View getLogoView() {
        return logoView;
    }

    public void hide() {
        if (logoView != null) {
            // INVISIBLE keeps the logo's space in the layout, while dismiss uses GONE and gives
            // that space up.
            logoView.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (logoView != null) {
            logoView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
    }
}
