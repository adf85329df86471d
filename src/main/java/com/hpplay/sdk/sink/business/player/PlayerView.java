package com.hpplay.sdk.sink.business.player;

import android.content.Context;
import android.content.res.Configuration;

import com.hpplay.sdk.sink.business.player.surface.LBYUVSurfaceView;
import com.hpplay.sdk.sink.business.player.surface.SurfaceViewDisplay;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * The player view of a cast: the video on a SurfaceView, sized to the screen by the video's
 * aspect, started at the cast's position once prepared.
 */
public class PlayerView extends AbsPlayerView {
    private LBYUVSurfaceView yuvView;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, OutParameters parameters) {
        super(context, parameters);
    }

    @Override
    protected void initRenderer() {
        TAG = "PlayerView";
    }

    @Override
    protected void createSurface() {
        surface = new SurfaceViewDisplay(getContext(), playInfo);
    }

    /**
     * Any mode change rebuilds the surface and reopens the player at its position.
     */
    @Override
    public void switchMode(int mode) {
        SinkLog.i(TAG, "switchMode " + mode);
        reopenAt(getCurrentPosition());
    }

    @Override
    protected void onDisplaySizeChanged(int width, int height) {
        requestLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        isDisplayLandscape = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
        refreshDisplay();
    }

    @Override
    public void onPrepared(IPlayer mp) {
        SinkLog.i(TAG, "onPrepared");
        handler.removeMessages(MSG_LOADING_TIMEOUT);
        currentState = STATE_PREPARED;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        refreshDisplay();
        if (mediaController != null) {
            mediaController.onPrepared();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        startWithCastPosition();
    }

    /**
     * A YUV frame of the video's size that the native mirror decoder hands over when no app takes
     * it: it is drawn on a YUV view over the player.
     */
    public void renderFrame(byte[] frame) {
        if (yuvView == null) {
            yuvView = new LBYUVSurfaceView(getContext());
            addView(yuvView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        yuvView.setFrameData(frame, videoWidth, videoHeight);
    }

    @Override
    public void onVideoSizeChanged(IPlayer mp, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        refreshDisplay();
        if (mediaController != null) {
            mediaController.onVideoSizeChanged(width, height);
        }
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }
}
