/*
 * Contract a player uses to get views, a drawing surface and scaling from a display; the two
 * constants are what getSurfaceType returns for each backing view.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

public interface PlayerDisplay {
    int SURFACE_TYPE_SURFACE_VIEW = 1;
    int SURFACE_TYPE_TEXTURE_VIEW = 2;

    View[] getViews();

    Surface getSurface(int mode);

    boolean isCreated();

    void setScale(double scale);

    void release();

    int getSurfaceType();

    void setLayoutParams(RelativeLayout.LayoutParams layoutParams);

    void setDisplayListener(DisplayListener listener);
}
