package com.hpplay.sdk.sink.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The SDK's URL player over the system MediaPlayer (player type 1). Its events reach the
 * listeners with this player as the source.
 */
public class ZenlerenPlayer implements IPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private float speed = 1f;

    public ZenlerenPlayer(Context context, OutParameters parameters) {
        this.context = context.getApplicationContext();
    }

    /**
     * 1 the system MediaPlayer.
     */
    public int getPlayerType() {
        return 1;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(ZenlerenPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(ZenlerenPlayer.this, width, height);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(ZenlerenPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(ZenlerenPlayer.this, what, extra);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(ZenlerenPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(ZenlerenPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(ZenlerenPlayer.this, percent);
            }
        });
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * The cast's play URL, with the headers the cast carries.
     */
    public void setDataSource(OutParameters parameters) throws java.io.IOException {
        if (parameters.headers != null && !parameters.headers.isEmpty()) {
            mediaPlayer.setDataSource(context, Uri.parse(parameters.getPlayUrl()), parameters.headers);
        } else {
            mediaPlayer.setDataSource(parameters.getPlayUrl());
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public void release() {
        mediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public boolean canPause() {
        return true;
    }

    /**
     * A live stream has no duration and cannot be sought.
     */
    public boolean canSeek() {
        return mediaPlayer.getDuration() > 0;
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    /**
     * The volume keys change the system's music volume; the player follows it at full level.
     */
    public void updateVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float level = audioManager == null ? 1f : (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mediaPlayer.setVolume(level, level);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public Object getMediaPlayer() {
        return mediaPlayer;
    }

    public Object getTrackInfo() {
        try {
            return mediaPlayer.getTrackInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public int getSelectedTrack(int trackType) {
        return mediaPlayer.getSelectedTrack(trackType);
    }

    public void selectTrack(int index) {
        mediaPlayer.selectTrack(index);
    }

    public boolean setSpeed(float speed) {
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
            this.speed = speed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public float getSpeed() {
        return speed;
    }
}
