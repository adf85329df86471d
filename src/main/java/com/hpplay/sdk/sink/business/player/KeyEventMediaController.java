/*
 * Adds playback keys in front of the bar's own key handling: on the up event, OK, ENTER and
 * PLAY_PAUSE toggle the player, and PLAY and PAUSE force one state. Any other key, any down event,
 * and any key before a player is set go on to MediaControllerView.
 */
package com.hpplay.sdk.sink.business.player;

import android.content.Context;
import android.view.KeyEvent;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The media controller of a URL cast: OK and the media keys play and pause the player before the
 * bar's own keys.
 */
public class KeyEventMediaController extends MediaControllerView {
    private IMediaPlayer mediaPlayer;

    public KeyEventMediaController(Context context, OutParameters parameters) {
        super(context, parameters);
    }

    @Override
    public void setPlayer(IMediaPlayer player) {
        super.setPlayer(player);
        // Keeps its own reference for key handling, so the keys need no access to the parent
        // class's field.
        mediaPlayer = player;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only up events act here; down events, even for these keys, go to the parent class.
        if (mediaPlayer != null && event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                    // Consumed, so the parent class never also acts on the same key.
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    mediaPlayer.start();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    mediaPlayer.pause();
                    return true;
                default:
                    break;
            }
        }
        // Any key not handled above goes to the bar's own handling, for example seeking or showing
        // the menu.
        return super.onKeyEvent(event);
    }
}
