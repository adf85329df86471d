package com.hpplay.sdk.sink.business.player;

import android.app.Activity;

/**
 * The photo screen used while the app renders photos itself on its surface: the photo is still
 * fetched and shown by this view, which the app's renderer draws over.
 */
public class PhotoSurfaceView extends PhotoImageView {

    public PhotoSurfaceView(Activity activity) {
        super(activity);
    }
}
