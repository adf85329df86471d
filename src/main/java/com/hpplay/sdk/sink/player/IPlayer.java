/*
 * A common read-only view of any SDK player, plus listener types whose callbacks pass that
 * IPlayer. A listener can therefore be written once, whichever engine actually plays.
 */
package com.hpplay.sdk.sink.player;

/**
 * A media player of the SDK and the events it reports, in the shape of android.media.MediaPlayer's.
 */
public interface IPlayer {

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayer player, int width, int height);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer player);
    }

    interface OnErrorListener {
        /**
         * The boolean says whether the error was handled; ZenlerenPlayer passes it straight back
         * to MediaPlayer, which goes on to call onCompletion when it is false.
         */
        boolean onError(IPlayer player, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer player);
    }

    interface OnInfoListener {
        boolean onInfo(IPlayer player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IPlayer player, int percent);
    }
}
