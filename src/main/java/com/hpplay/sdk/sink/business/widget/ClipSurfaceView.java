package com.hpplay.sdk.sink.business.widget;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A SurfaceView clipped to its bounds (display mode 5): the picture does not spill over a
 * letterbox when it is scaled up.
 */
public class ClipSurfaceView extends SurfaceView {

    public ClipSurfaceView(Context context) {
        super(context);
        setClipToOutline(true);
    }
}
