package com.hpplay.sdk.sink.business.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hpplay.sdk.sink.business.ControllerCallback;
import com.hpplay.sdk.sink.business.PlayerStatusListener;
import com.hpplay.sdk.sink.business.ProgressCallback;

/**
 * The transport bar over a player: it follows the player's state and position and takes the
 * keys that control it.
 */
public abstract class MediaController extends FrameLayout implements PlayerStatusListener, ControllerCallback,
        ProgressCallback {
    /**
     * How the controller is shown: 0 normal; 2 and 3 are app-drawn modes without the SDK menu.
     */
    public static int displayMode = 0;
    public static int videoScaleMode = 0;

    public MediaController(Context context) {
        super(context);
    }

    public abstract void setPlayer(IMediaPlayer player);

    public abstract void onVideoSizeChanged(int width, int height);

    public abstract void updateLoadingTip();

    public abstract ViewGroup createView(Context context);

    public abstract boolean onKeyEvent(KeyEvent event);

    public boolean handleKeyEvent(KeyEvent event) {
        return onKeyEvent(event);
    }

    /**
     * A D-pad seek step of the player view: the bar follows it as a seek in progress.
     */
    public void seekByDpad(int position) {
        onSeeking(position);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
