/*
 * Adapts a DynamicSurfaceView, which holds a SurfaceView, a TextureView and a cache ImageView, to
 * the BaseDisplay contract. Surface, sizing, scaling and layout calls are forwarded to that
 * widget, and its surface events come back through DynamicDisplayCallback to this display's
 * listener. switchSurface asks the widget to change which surface it uses and returns the new one.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.business.widget.DynamicSurfaceView;
import com.hpplay.sdk.sink.protocol.OutParameters;

public class DynamicSurfaceDisplay extends BaseDisplay {
    private static final String TAG = "LBDynamicSurfaceView";
    private Context context;
    private OutParameters outParameters;
    private DynamicSurfaceView dynamicView;

    public DynamicSurfaceDisplay(Context context, OutParameters parameter) {
        super(context, parameter);
        this.context = context;
        this.outParameters = parameter;
        dynamicView = new DynamicSurfaceView(context);
        // The callback is registered before init() so surface events raised during setup already
        // reach it.
        dynamicView.setSurfaceListener(new DynamicDisplayCallback(this));
        dynamicView.init();
    }

    public Surface switchSurface(int mode) {
        if (dynamicView == null) {
            return null;
        }
        return dynamicView.changeSurface(mode);
    }

    @Override
    public View[] getViews() {
        // All three child views are returned in this order: surface view, cache image, texture
        // view.
        return new View[]{dynamicView.getSurfaceView(), dynamicView.getCacheImgView(),dynamicView.getTextureView()};
    }

    public TextureView getTextureView() {
        return dynamicView.getTextureView();
    }
    public SurfaceView getSurfaceView() {
        return dynamicView.getSurfaceView();
    }
    public ImageView getCacheImgView() {
        return dynamicView.getCacheImgView();
    }
    @Override
    public Surface getSurface(int mode) {
        if (dynamicView == null) {
            return null;
        }
        // Returns the widget's current surface, which switchSurface changes.
        return dynamicView.getSurface();
    }

    @Override
    public boolean isCreated() {
        if (dynamicView == null) {
            return false;
        }
        return dynamicView.isCreated();
    }

    @Override
    public void setScale(double scale) {
        dynamicView.scale((float) scale);
    }

    @Override
    public int getSurfaceType() {
        return dynamicView.getSurfaceType();
    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        dynamicView.setLayoutParams(layoutParams);
    }


    @Override
    public void release() {

    }

    public boolean showDynamic() {
        if (dynamicView != null) {
            // Gives the widget's own showDynamicSurfaceView result, or false when there is no
            // widget.
            return dynamicView.showDynamicSurfaceView();
        }
        return false;
    }
}
