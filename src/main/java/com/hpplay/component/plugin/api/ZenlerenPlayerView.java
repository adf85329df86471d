/*
 * Places a player controller inside a RelativeLayout so it can sit in a layout and be driven
 * through IPlayerController. Each constructor runs init, which builds a PlayerControlImpl and
 * calls its init; only on success is the controller's view added, cast to SurfaceView, filling
 * this layout. Every playback call and getter forwards to the controller, returning false or 0
 * when it is null. Listener setters wrap the caller's listener so each callback reports this view
 * instead of the object the controller passes.
 */
package com.hpplay.component.plugin.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hpplay.component.plugin.component.IPlayerViewController;
import com.hpplay.component.plugin.component.PlayerControlImpl;

public class ZenlerenPlayerView extends RelativeLayout implements IPlayerController {


    /**
     * True only when the controller's own init succeeded; set in init and read only there to
     * decide whether to add the surface.
     */
    private boolean isInit;

    /**
     * Assigned in init before the controller's init runs, so it stays non-null even when that init
     * returns false; the null checks below do not tell a failed init apart from a working one.
     */
    private IPlayerViewController mLePlayerControl;

    private static final String TAG = "ZenlerenPlayerView";

    public ZenlerenPlayerView(Context context) {
        super(context);
        init(context);
    }

    public ZenlerenPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZenlerenPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void init(Context context) {
        Log.i(TAG, "init player ");
        // Each call builds a fresh controller and replaces the field, and on success adds its view
        // to this layout.
        mLePlayerControl = new PlayerControlImpl();
        isInit = mLePlayerControl.init(context);

        if (isInit) {
            addToParent();
        }
    }

    private void addToParent() {
        // The cast requires getView to return a SurfaceView; any other view type throws
        // ClassCastException here.
        SurfaceView surfaceView = (SurfaceView) mLePlayerControl.getView();
        // MATCH_PARENT in both directions makes the surface fill this layout; CENTER_IN_PARENT
        // only matters if the surface ends up smaller than the layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(surfaceView, layoutParams);
    }

    @Override
    public void setPlayUrl(String playUrl) {
        if (mLePlayerControl != null) {
            mLePlayerControl.setPlayUrl(playUrl);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Sets the given size on this view's current layout params, or on new RelativeLayout params
        // when none are set. For example, setVideoSize(1280, 720) makes this
        // view 1280 by 720 pixels before the controller is told the same size.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        // setLayoutParams also requests a new layout pass, so the parent measures this view at the
        // new size.
        this.setLayoutParams(layoutParams);
        if (mLePlayerControl != null) {
            mLePlayerControl.setVideoSize(width, height);
        }
        // Schedules a redraw.
        this.invalidate();
    }

    @Override
    public void pause() {
        if (mLePlayerControl != null) {
            mLePlayerControl.pause();
        }
    }

    @Override
    public void resume() {
        if (mLePlayerControl != null) {
            mLePlayerControl.resume();
        }
    }

    @Override
    public void play() {
        if (mLePlayerControl != null) {
            mLePlayerControl.play();
        }
    }

    @Override
    public void reset() {
        if (mLePlayerControl != null) {
            mLePlayerControl.reset();
        }
    }

    @Override
    public void release() {
        if (mLePlayerControl != null) {
            mLePlayerControl.release();
        }
    }

    @Override
    public boolean isLooping() {
        if (mLePlayerControl == null) {
            // No controller means nothing is looping, so false.
            return false;
        }
        return mLePlayerControl.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        if (mLePlayerControl != null) {
            mLePlayerControl.setLooping(looping);
        }
    }

    @Override
    public boolean setSpeed(float speed) {
        if (mLePlayerControl == null) {
            // Reports the speed change as not applied when there is no controller.
            return false;
        }
        return mLePlayerControl.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        if (mLePlayerControl == null) {
            // Speed 0 stands for no controller here, not a paused rate.
            return 0;
        }
        return mLePlayerControl.getSpeed();
    }

    @Override
    public int getDuration() {
        if (mLePlayerControl != null) {
            return mLePlayerControl.getDuration();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (mLePlayerControl == null) {
            return 0;
        }
        return mLePlayerControl.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        if (mLePlayerControl == null) {
            return 0;
        }
        return mLePlayerControl.getVideoWidth();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (mLePlayerControl == null) {
            return;
        }
        // A wrapper is registered even when listener is null, so passing null replaces an earlier
        // listener with one that ignores events; the same holds for every setter below.
        mLePlayerControl.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(ZenlerenPlayerView mp) {
                if (listener != null) {
                    // Passes this view rather than mp, so the caller always sees the view it
                    // registered on.
                    listener.onPrepared(ZenlerenPlayerView.this);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        if (mLePlayerControl == null) {
            return;
        }
        mLePlayerControl.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(ZenlerenPlayerView mp) {
                if (listener != null) {
                    listener.onCompletion(ZenlerenPlayerView.this);
                }
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (mLePlayerControl == null) {
            return;
        }
        mLePlayerControl.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(ZenlerenPlayerView mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(ZenlerenPlayerView.this, percent);
                }
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (mLePlayerControl == null) {
            return;
        }
        mLePlayerControl.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ZenlerenPlayerView mp) {
                if (listener != null) {
                    listener.onSeekComplete(ZenlerenPlayerView.this);
                }
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        if (mLePlayerControl == null) {
            return;
        }
        mLePlayerControl.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(ZenlerenPlayerView mp, int what, int extra) {
                if (listener != null) {
                    return listener.onError(ZenlerenPlayerView.this, what, extra);
                }
                // With no listener the error is reported as not handled.
                return false;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        if (mLePlayerControl == null) {
            return;
        }
        mLePlayerControl.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(ZenlerenPlayerView mp, int what, int extra) {
                if (listener != null) {
                    return listener.onInfo(ZenlerenPlayerView.this, what, extra);
                }
                // With no listener the info event is reported as not handled.
                return false;
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (mLePlayerControl == null) {
            return;
        }
        mLePlayerControl.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(ZenlerenPlayerView mp, int width, int height) {
                if (listener != null) {
                    // Width and height pass through unchanged from the controller.
                    listener.onVideoSizeChanged(ZenlerenPlayerView.this, width, height);
                }
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        if (mLePlayerControl != null) {
            return mLePlayerControl.getCurrentPosition();
        }
        // Position 0 is returned when no controller exists, the same value as the start of
        // playback.
        return 0;
    }

    @Override
    public void seekTo(int ms) {
        if (mLePlayerControl != null) {
            mLePlayerControl.seekTo(ms);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mLePlayerControl != null) {
            return mLePlayerControl.isPlaying();
        }
        return false;
    }
}
