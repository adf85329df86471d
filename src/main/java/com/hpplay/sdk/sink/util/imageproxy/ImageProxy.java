package com.hpplay.sdk.sink.util.imageproxy;

import android.content.Context;

/**
 * The image loader under the name the widgets use.
 */
public class ImageProxy extends ImageLoader2 {
    private ImageProxy(Context context) {
        super(context);
    }
}
