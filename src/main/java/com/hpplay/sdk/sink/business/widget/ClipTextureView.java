package com.hpplay.sdk.sink.business.widget;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewOutlineProvider;

/**
 * A TextureView whose picture stays inside its bounds when the display scales it.
 */
public class ClipTextureView extends TextureView {

    public ClipTextureView(Context context) {
        super(context);
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
        setClipToOutline(true);
    }
}
