/*
 * Plays a URL with the Android MediaPlayer and renders it onto this SurfaceView. The one-argument
 * constructor creates the MediaPlayer and registers a surface callback; init installs MediaPlayer
 * listeners that relay error, info, prepared and completion events to the IPlayerController
 * listeners stored by the setters, passing null as the player. setPlayUrl resets the player and
 * prepares it asynchronously, and the surface callback attaches the display once the surface
 * exists; playback starts only when play is called. Video dimensions are cached when preparation
 * finishes and read back by the getters.
 */
package com.hpplay.component.plugin.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.hpplay.component.plugin.api.IPlayerController;

import java.io.IOException;

public class SystemPlayer extends SurfaceView implements IPlayerViewController {

    private static final String TAG = "SystemPlayer";
    /**
     * Assigned in surfaceChanged and null until then, so setVideoSize skips setFixedSize before
     * the first surface change.
     */
    private SurfaceHolder mHolder;
    private MediaPlayer mMediaPlayer;
    /**
     * Zero until onPrepared copies the MediaPlayer's dimensions; reset and a new URL leave the old
     * values in place until the next onPrepared.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private IPlayerController.OnPreparedListener mOnPreparedListener;
    private IPlayerController.OnCompletionListener mOnCompletionListener;
    private IPlayerController.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IPlayerController.OnErrorListener mOnErrorListener;
    private IPlayerController.OnInfoListener mOnInfoListener;
    private IPlayerController.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public SystemPlayer(Context context) {
        super(context);
        mMediaPlayer = new MediaPlayer();
        getHolder().addCallback(mCallBack);
    }

    public SystemPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean init(Context context) {
        // Each relay reads its listener field when the event arrives, so the setters may run
        // before or after init.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(null, what, extra);
                }
                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call the completion listener.
                return false;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(null, what, extra);
                }

                return false;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared callback also serves as the size notification: after caching width
                // and height it passes them to the size-changed listener, for example 1280 and 720
                // for a 720p stream.
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(null);
                }

                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(null, mVideoWidth, mVideoHeight);
                }

            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(null);
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            }
        });
        return true;
    }

    @Override
    public void setPlayUrl(String url) {
        try {
            // Reset first so a player that already had a source returns to the idle state, where
            // setDataSource is allowed; prepareAsync returns at once and onPrepared fires later.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Requires the view to be attached with RelativeLayout.LayoutParams; any other params type
        // makes the cast throw, and null params give a NullPointerException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        // Centres the view vertically in its RelativeLayout parent; the margins cleared below keep
        // it from being offset.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (mHolder != null) {
            // Fixes the surface buffer to the requested size instead of letting it follow the view
            // size.
            mHolder.setFixedSize(videoWidth, videoHeight);
        }
        Log.i(TAG, "=================>>> setVideoSize " + videoWidth + "   height " + videoHeight);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        setLayoutParams(layoutParams);
        invalidate();
    }

    @Override
    public Object getView() {
        return this;
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void resume() {
        // resume and play both call start, which continues from the current position after a
        // pause.
        mMediaPlayer.start();
    }

    @Override
    public void play() {
        mMediaPlayer.start();
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
    }

    @Override
    public void release() {
        // The field is not reassigned after release, so this object cannot play again afterwards.
        mMediaPlayer.stop();
        mMediaPlayer.release();
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public boolean setSpeed(float speed) {
        return false;
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public int getDuration() {
        // Returns 0 when no MediaPlayer exists, as with the AttributeSet constructor, which does
        // not create one.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * Built in a field initializer, so it already exists when the constructor body passes it to
     * addCallback.
     */
    private SurfaceHolder.Callback mCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.i(TAG, "=================>>> surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Every surface change sets the display on the MediaPlayer again, so video appears
            // only once the surface has reached this call.
            mHolder = surfaceHolder;
            Log.i(TAG, "surfaceChanged=================>>> " + width + " height " + height);
            mMediaPlayer.setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
    };

    @Override
    public void setOnPreparedListener(IPlayerController.OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(IPlayerController.OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnBufferingUpdateListener(IPlayerController.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnSeekCompleteListener(IPlayerController.OnSeekCompleteListener onSeekCompleteListener) {

    }

    @Override
    public void setOnErrorListener(IPlayerController.OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(IPlayerController.OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IPlayerController.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }
}
