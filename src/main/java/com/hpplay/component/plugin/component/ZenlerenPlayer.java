/*
 * Exposes the player of a separately loaded sink plugin as a SurfaceView controller, routing each
 * control and query through ModuleLinker.callMethod with a fixed hexadecimal key and, where
 * needed, arguments. init must run first: it makes a setup call, passes the parent directory of
 * the plugin dex path through setParameter, and registers IPlayer listeners that relay completion,
 * prepared, seek-complete, size-change and error events to the IPlayerController listeners stored
 * by the setters, always with a null player. The surface callback hands the SurfaceHolder on once
 * the surface changes and calls release when it is destroyed. Every ModuleLinker call is wrapped
 * so a failure is logged and a default value returned.
 */
package com.hpplay.component.plugin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.hpplay.component.modulelinker.api.ModuleLinker;
import com.hpplay.component.plugin.Manager.ZenlerenPluginManager;
import com.hpplay.component.plugin.api.IPlayerController;
import com.hpplay.sdk.sink.player.HappyDataSource;
import com.hpplay.sdk.sink.player.IPlayer;

import java.io.File;

public class ZenlerenPlayer extends SurfaceView implements IPlayerViewController {

    private static final String TAG = "ZenlerenPlayer";
    /**
     * Both fields are set in surfaceChanged; mHolder stays null until then, so setVideoSize skips
     * setFixedSize before the first surface change.
     */
    private SurfaceHolder mHolder;
    private Surface mSurface;
    private IPlayerController.OnPreparedListener mOnPreparedListener;
    private IPlayerController.OnCompletionListener mOnCompletionListener;
    private IPlayerController.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IPlayerController.OnSeekCompleteListener mOnSeekCompleteListener;
    private IPlayerController.OnErrorListener mOnErrorListener;
    private IPlayerController.OnInfoListener mOnInfoListener;
    private IPlayerController.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public ZenlerenPlayer(Context context) {
        super(context);
        // Both constructors register the callback, so the holder reaches the plugin whether the
        // view is created in code or inflated.
        getHolder().addCallback(mCallBack);
    }

    public ZenlerenPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getHolder().addCallback(mCallBack);
    }

    @Override
    public boolean init(Context context) {
        // Logs true when the sink plugin loader is still null, which helps tell a missing plugin
        // apart from a failed call below.
        Log.i(TAG, "==========zenleren player init=" + (ZenlerenPluginManager.getInstance().getSinkPluginLoader() == null));
        try {
            ModuleLinker.getInstance().callMethod("171256C44E99B82741A3DB555E178AB1");
            // new File throws NullPointerException for a null dex path, and getParentFile returns
            // null for a path without a directory; either way the catch below makes init return
            // false.
            ModuleLinker.getInstance().setParameter("61738C1C242D871CA85D5F32FEF9B5E2", new File(ZenlerenPluginManager.getInstance().getSinkDexPath()).getParentFile().getAbsolutePath());
            // Each relay reads its listener field when the event arrives, so the setters may run
            // before or after init.
            ModuleLinker.getInstance().callMethod("91D53FEB938E997BEB517AE75AED2BCD", new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IPlayer iPlayer) {
                    Log.i(TAG, "==========onCompletion ");
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(null);
                    }
                }
            });
            ModuleLinker.getInstance().callMethod("2A18671CAD13B2071AC0A4CE6D26264E", new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IPlayer iPlayer) {
                    Log.i(TAG, "==========onPrepared ");
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(null);
                    }
                }
            });
            ModuleLinker.getInstance().callMethod("4AD7E0E1E518222D78C6AD5A771AD9C5", new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IPlayer iPlayer) {
                    Log.i(TAG, "==========onSeekComplete ");
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(null);
                    }
                }
            });
            ModuleLinker.getInstance().callMethod("9D2377208DB49C206C2EB0861FF6AD54", new IPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IPlayer iPlayer, int i, int i1) {
                    Log.i(TAG, "==========onVideoSizeChanged " + i + "  " + i1);
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(null, i, i1);
                    }
                }
            });
            ModuleLinker.getInstance().callMethod("BA9C99DD6A4D5360537F7CE5ABD1EDE1", new IPlayer.OnErrorListener() {
                @Override
                public boolean onError(IPlayer iPlayer, int i, int i1) {
                    Log.i(TAG, "==========onError " + i + "  " + i1);
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(null, i, i1);
                    }
                    return false;
                }
            });
            Log.i(TAG, " zenleren player init successful");
            return true;
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    @Override
    public void setPlayUrl(String url) {
        // The data source carries the URL and a fixed playerChoice value and is handed to the
        // plugin below.
        HappyDataSource happyDataSource = new HappyDataSource();
        happyDataSource.playerChoice = 2;
        happyDataSource.url = url;
        // Uses the same key as reset() and sits in its own try, so a failure here still lets the
        // source be set and the following call run.
        try {
            ModuleLinker.getInstance().callMethod("057B121FC0A354FF1E5D16D2CFFCEE45");
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        try {
            // The Context and data source go in one call, followed by a call with no arguments; if
            // the first throws, the second is skipped.
            ModuleLinker.getInstance().callMethod("0BDAEB0B6220F05DA6BBD9B6A0ACD921", getContext(), happyDataSource);
            ModuleLinker.getInstance().callMethod("F4D46BD11A632DA43932377583B04E7B");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Same layout precondition as SystemPlayer: the params must be
        // RelativeLayout.LayoutParams, but unlike there no centring rule is added.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        if (mHolder != null) {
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
    public void seekTo(int pos) {
        try {
            ModuleLinker.getInstance().callMethod("8D3664283711C56A827DFF89ACCC20A7", pos);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void pause() {
        try {
            ModuleLinker.getInstance().callMethod("7249637C48DC8D0306ADFBBE58E95B53");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void resume() {
        try {
            ModuleLinker.getInstance().callMethod("EF0BDBD4DA4DB4398703D2B193E3F082");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void play() {
        try {
            ModuleLinker.getInstance().callMethod("A912B2A756712D354CF682A0A4B3AF0A");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void reset() {
        try {
            ModuleLinker.getInstance().callMethod("057B121FC0A354FF1E5D16D2CFFCEE45");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void release() {
        try {
            ModuleLinker.getInstance().callMethod("EF0BDBD4DA4DB4398703D2B193E3F082");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public boolean isLooping() {
        try {
            // Query methods unbox the plugin's result; a null result throws NullPointerException
            // and another type throws ClassCastException, both caught, so the caller gets false.
            return (Boolean) ModuleLinker.getInstance().callMethod("B364F68CF76A51F91B86B093A067E804");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    @Override
    public void setLooping(boolean isLooping) {
        try {
            ModuleLinker.getInstance().callMethod("82AC77D91BF7FC462322F4A280D85413", isLooping);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public boolean setSpeed(float speed) {
        try {
            return (Boolean) ModuleLinker.getInstance().callMethod("CF1A8E9CDCD280FF6568CBD029502796", speed);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    @Override
    public float getSpeed() {
        try {
            // A failed or null result yields 0, which the caller cannot tell apart from a real
            // speed of 0.
            return (Float) ModuleLinker.getInstance().callMethod("5E3664D78DF4CD8A6C661BC35508EEA7");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            return (Boolean) ModuleLinker.getInstance().callMethod("B17B86D5BBA34274666DC16F8B0A8D0D");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Position 0 is also the failure value, so a failed query looks the same as being at
            // the start.
            return (Integer) ModuleLinker.getInstance().callMethod("2AFF1890E25A676BC755741DB478EB2F");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return 0;
    }

    @Override
    public int getDuration() {
        try {
            return (Integer) ModuleLinker.getInstance().callMethod("0B5C89D3A0268C72972DC725C6CAEFBE");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        try {
            return (Integer) ModuleLinker.getInstance().callMethod("A5D8123FE32E627DE201BCEC255E9B8E");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        try {
            // Width and height are fetched from the plugin on every call rather than cached,
            // unlike SystemPlayer, so they can change between calls.
            return (Integer) ModuleLinker.getInstance().callMethod("D4A72D83B88A6A8BB22AC58D552B2F92");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return 0;
    }

    private SurfaceHolder.Callback mCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, " surfaceCreated ");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG, " surfaceChanged : " + width + "  " + height);
            // Every size change sends the holder through ModuleLinker again, so the plugin
            // receives the current surface after each resize.
            mSurface = holder.getSurface();
            mHolder = holder;
            try {
                ModuleLinker.getInstance().callMethod("1FF8ACCFF61F574DF155E6AAB3629C5B", holder);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, " surfaceDestroyed ");
            // Destroying the surface calls this object's release(); a later surface only sends the
            // holder again and does not rerun init or setPlayUrl.
            release();
        }
    };

    @Override
    public void setOnPreparedListener(IPlayerController.OnPreparedListener onPreparedListener) {
        // Setters only store the listener; the relays registered in init read these fields when
        // events arrive.
        mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(IPlayerController.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnBufferingUpdateListener(IPlayerController.OnBufferingUpdateListener onBufferingUpdateListener) {
        mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnSeekCompleteListener(IPlayerController.OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setOnErrorListener(IPlayerController.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(IPlayerController.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;

    }

    @Override
    public void setOnVideoSizeChangedListener(IPlayerController.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

}
