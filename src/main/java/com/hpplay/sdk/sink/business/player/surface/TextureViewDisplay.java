/*
 * Displays video on a clipping TextureView. Its surface comes from the SurfaceTexture that
 * TextureViewCallback stores once the view is available. Scaling and mirroring are applied as view
 * transforms instead of layout changes. snapShot reads the current picture back as a bitmap and
 * delivers it as JPEG bytes to the session's snapshot listener.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.api.ISnapShotListener;
import com.hpplay.sdk.sink.business.widget.ClipTextureView;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;

import java.io.ByteArrayOutputStream;

public class TextureViewDisplay extends BaseDisplay {
    private static final String TAG = "LBTextureView";
    private TextureView textureView;
    SurfaceTexture texture;
    boolean created = false;
    private ISnapShotListener snapShotListener;

    public TextureViewDisplay(Context context, OutParameters parameter) {
        super(context, parameter);
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        textureView = new ClipTextureView(context);
        textureView.setSurfaceTextureListener(textureListener);
        // Read once here, so a listener set on the session later is not seen by snapShot.
        snapShotListener = SessionStore.getInstance().snapShotListener;
    }

    @Override
    public View[] getViews() {
        return new View[]{textureView};
    }

    @Override
    public Surface getSurface(int initCode) {
        if (texture != null) {
            // Each call wraps the texture in a new Surface; the result is null until the texture
            // is available.
            return new Surface(texture);
        }
        return null;
    }

    public float getRotation() {
        return textureView.getRotation();
    }

    @Override
    public boolean isCreated() {
        return created;
    }

    @Override
    public void setScale(double scale) {
        if (textureView == null) {
            return;
        }
        float visScale = 0;
        if (0 == DisplayUtil.compare(scale, 1.0)) {
            // a scale of exactly 1 is replaced by a value just below it
            visScale = (float) 0.9999;
        } else {
            visScale = (float) scale;
        }
        // Scaling through view properties leaves the layout size and position unchanged.
        textureView.setScaleX(visScale);
        textureView.setScaleY(visScale);
    }

    @Override
    public void release() {
    }

    @Override
    public int getSurfaceType() {
        return PlayerDisplay.SURFACE_TYPE_TEXTURE_VIEW;
    }

    public int snapShot() {
        if (snapShotListener == null) {
            SinkLog.w(TAG, "snapShot ignore");
            return -1;
        }
        if (textureView == null) {
            SinkLog.w(TAG, "snapShot ignore 2");
            return -1;
        }
        // getBitmap copies the current picture at the view's size and returns null when the
        // texture is not available.
        Bitmap bitmap = textureView.getBitmap();
        if (bitmap == null) {
            SinkLog.w(TAG, "snapShot failed");
            if (snapShotListener != null) {
                snapShotListener.onSnapShot(4, null);
            }
            return -1;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 50; the listener gets code 3 with the bytes, or code 4
        // when compression produced none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] bytes = baos.toByteArray();
        if (bytes.length > 0) {
            if (snapShotListener != null) {
                snapShotListener.onSnapShot(3, bytes);
            }
        } else {
            if (snapShotListener != null) {
                snapShotListener.onSnapShot(4, null);
            }
        }
        bitmap.recycle();
        // Returns 0 once a bitmap was obtained, even when code 4 was reported for empty output.
        return 0;
    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        textureView.setLayoutParams(layoutParams);
    }

    public void setMirror(boolean mirror, int width, int height) {
        if (textureView != null) {
            Matrix matrix = new Matrix();
            if (mirror) {
                SinkLog.i(TAG, "setMirrorDisplay width:" + width + ", height:" + height);
                matrix.reset();
                // Mirrors horizontally around x = width / 2 using integer division: for width 1920
                // the pivot is 960, so a point at x maps to 1920 - x, and y is unchanged.
                matrix.setScale(-1, 1, width / 2, height);
            } else {
                SinkLog.i(TAG, "setMirrorDisplay mirrorReset");
                // An identity matrix removes any earlier mirroring.
                matrix.reset();
            }
            textureView.setTransform(matrix);
        }
    }

    private TextureView.SurfaceTextureListener textureListener = new TextureViewCallback(this);
}
