/*
 * Receives a bitmap loaded by Glide and passes it to ImageUtil.setBitmap so it shows on the held
 * view.
 */
package com.hpplay.sdk.sink.util.imageproxy.glide;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hpplay.sdk.sink.util.ImageUtil;

class ViewBitmapTarget extends SimpleTarget<Bitmap> {

    final GlideCreator creator;
    final View view;

    ViewBitmapTarget(GlideCreator creator, View view) {
        this.creator = creator;
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
        // With no view, the loaded bitmap is dropped silently and no error is raised.
        if (view != null) {
            ImageUtil.setBitmap(view, resource);
        }
    }
}
