/*
 * Plays video into a SurfaceView, optionally through a GL decoder surface. The first getSurface
 * call after the holder exists runs setupPlayer. If DecoderGLSupport allows it, setupPlayer builds
 * a DecoderGLSurface over the holder's surface, in capture mode when a frame listener is wanted;
 * otherwise it hands out the holder's surface directly. SurfaceViewCallback maintains holder,
 * surface and created, and CaptureFrameCallback forwards captured frames. Scaling goes to the GL
 * surface while decoding and to the view layout otherwise.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.api.ISnapShotListener;
import com.hpplay.sdk.sink.business.player.GLSurfaceMonitor;
import com.hpplay.sdk.sink.business.widget.ClipSurfaceView;
import com.hpplay.sdk.sink.custom.rotate.hisense.HisenseAnimation;
import com.hpplay.sdk.sink.player.CaptureFrameListener;
import com.hpplay.sdk.sink.player.DecoderGLSupport;
import com.hpplay.sdk.sink.player.DecoderGLSurface;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;

public class SurfaceViewDisplay extends BaseDisplay implements PlayerDisplay {
    private static final String TAG = "LBSurfaceView";
    private Context context;
    private SurfaceView surfaceView;
    private DecoderGLSurface glSurface;
    private ISnapShotListener snapShotListener;
    /**
     * Cached result of setupPlayer; null makes the next getSurface call run setup again.
     */
    Surface surface;

    OutParameters outParameters;
    GLSurfaceMonitor player;
    SurfaceHolder holder;
    DisplayListener surfaceListener;

    boolean created = false;
    HisenseAnimation animation;
    int surfaceType = 0;

    /**
     * Set to 1 when decoded frames are captured for the frame listener and to 2 for plain GL
     * decoding; it is left unchanged when GL decoding is not supported.
     */
    private int mode;
    private boolean decoding = false;

    /**
     * Scale last applied to the view layout; baseWidth and baseHeight hold the view size captured
     * while the scale was 1.0.
     */
    private double scale = 1.0;
    private int baseWidth = 0;
    private int baseHeight = 0;

    public SurfaceViewDisplay(Context context, OutParameters parameter) {
        super(context, parameter);
        surfaceType = Preference.getInstance().getSurfaceType();
        this.context = context;
        this.outParameters = parameter;
        if (ConfigStore.getDisplayMode() == 5) {
            surfaceView = new ClipSurfaceView(context);
        } else {
            surfaceView = new SurfaceView(context);
        }
        // Puts this surface above a regular SurfaceView in the same window while keeping it behind
        // the window itself.
        surfaceView.setZOrderMediaOverlay(true);
        // holderCallback is already set here, because field initializers run before the
        // constructor body wherever they appear in the source.
        surfaceView.getHolder().addCallback(holderCallback);
        glSurface = new DecoderGLSurface();
        // This is a static field, so the cast type is shared by every DecoderGLSurface, not just
        // this one.
        DecoderGLSurface.castType = outParameters.castType;
        snapShotListener = SessionStore.getInstance().snapShotListener;
        player = new GLSurfaceMonitor();
        player.setGLSurface(glSurface);
    }

    public void setAnimation(HisenseAnimation animation) {
        this.animation = animation;
    }

    public boolean isDecoding() {
        return decoding;
    }

    public void resizeDecoder(int width, int height) {
        if (decoding) {
            if (glSurface != null) {
                glSurface.setVideoSize(width, height, surfaceView.getWidth(), surfaceView.getHeight());
            }
        }
    }

    private void setupPlayer(int initCode) {
        // Precondition: surfaceCreated has stored holder, so this must not run before the surface
        // exists.
        Surface surface = holder.getSurface();
        if (DecoderGLSupport.isSupported(context, initCode, outParameters.protocol)) {
            if (SessionStore.getInstance().videoFrameListener != null && ConfigStore.getVideoFrameType() == 1001 && outParameters.castType == 2) {
                mode = 1;
                glSurface.setCaptureFrameListener(captureListener);
            } else {
                mode = 2;
            }
            decoding = true;
            // Wraps the holder's surface; a null result falls back to drawing straight on the
            // holder's surface.
            Surface sur = glSurface.createSurface(context, surface, mode, 0, 0.0F, DecoderGLSurface.getDefaultConfig(), false);
            if (sur != null) {
                SinkLog.i(TAG, "player use DecoderGLSurface");
                this.surface = sur;
            } else {
                SinkLog.i(TAG, "player use SurfaceView");
                this.surface = holder.getSurface();
            }
        } else {
            decoding = false;
            SinkLog.i(TAG, "player use SurfaceView");
            this.surface = holder.getSurface();
        }

    }


    @Override
    public View[] getViews() {
        return new View[]{surfaceView};
    }

    @Override
    public android.view.Surface getSurface(int initCode) {
        // initCode is used only on this first call; later calls return the cached surface whatever
        // code they pass.
        if (surface == null) {
            setupPlayer(initCode);
        }
        return surface;
    }

    /**
     * true while the GL decoder surface renders: it then sizes the picture itself.
     */
    public boolean isRenderReady() {
        return decoding && created;
    }

    public void setSize(int width, int height) {
        resizeDecoder(width, height);
    }

    /**
     * 0 while decoded frames are captured for the frame listener, -1 otherwise.
     */
    public int getCaptureFrame() {
        return decoding && mode == 1 ? 0 : -1;
    }

    public SurfaceHolder getHolder() {
        return holder;
    }

    public boolean isCreated() {
        return created;
    }

    @Override
    public void setScale(double pScale) {
        // While decoding, the GL surface scales the picture and the view layout stays untouched.
        if (decoding) {
            if (glSurface != null) {
                glSurface.setScale((float) pScale);
                return;
            }
        }
        if (surfaceView == null) {
            return;
        }
        // The base size is captured only while the stored scale equals 1.0, so chained scales are
        // relative to that size: a 960x540 view set to 2.0 becomes 1920x1080, and a later 1.5
        // gives 1440x810, not 2880x1620.
        if (0 == DisplayUtil.compare(scale, 1.0)) {
            baseWidth = surfaceView.getWidth();
            baseHeight = surfaceView.getHeight();
        }
        scale = pScale;
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = (int) (baseWidth * pScale);
        layoutParams.height = (int) (baseHeight * pScale);
        // Centres the view on the screen; for example, a 1440-wide view on a 1920-wide screen gets
        // x = (1920 - 1440) / 2 = 240.
        surfaceView.setX((DisplayUtil.screenWidth - layoutParams.width) / 2);
        surfaceView.setY((DisplayUtil.screenHeight - layoutParams.height) / 2);
        surfaceView.setLayoutParams(layoutParams);
    }

    public void release() {
        if (glSurface != null) {
            // notifyStop follows, so the snapshot listener hears code 2 on release whenever one is
            // set and the session is not an ad.
            glSurface.release();
        }
        notifyStop();
    }

    @Override
    public int getSurfaceType() {
        return PlayerDisplay.SURFACE_TYPE_SURFACE_VIEW;
    }

    public void notifyStart() {
        if (!outParameters.isAD) {
            if (snapShotListener != null) {
                snapShotListener.onSnapShot(1, null);
            }
        }
    }

    public int getDecodeStatus() {
        // Player status is reported only in mode 2; any other mode gives -1.
        if (mode != 2) {
            return -1;
        }
        if (player != null) {
            return player.getStatus();
        }
        return -1;
    }

    public void notifyStop() {
        if (outParameters != null && !outParameters.isAD) {
            if (snapShotListener != null) {
                snapShotListener.onSnapShot(2, null);
            }
        }
    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void setDisplayListener(DisplayListener listener) {
        this.surfaceListener = listener;
    }

    private SurfaceHolder.Callback holderCallback = new SurfaceViewCallback(this);
    private CaptureFrameListener captureListener = new CaptureFrameCallback(this);
}
