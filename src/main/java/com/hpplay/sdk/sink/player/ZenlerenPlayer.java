/*
 * Wraps exactly one engine, chosen once in the constructor: a MirrorPlayer for a mirror video
 * cast, and a system MediaPlayer otherwise. Every method checks mirror and forwards the call to
 * whichever engine exists. On the MediaPlayer path, each listener is wrapped in an adapter, so
 * callbacks name this wrapper rather than the MediaPlayer and listener code is the same for both
 * engines. Speed is recorded here only after the engine accepts it. Calls must follow
 * MediaPlayer's order: listeners and surface, then setDataSource, then prepareAsync, and start
 * once prepared.
 */
package com.hpplay.sdk.sink.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The SDK's player: a URL cast plays over the system MediaPlayer (player type 1), with this player
 * as its events' source; a mirror's video (castType 2, mimeType 102) plays in a MirrorPlayer
 * (player type 3), whose events come from it.
 */
public class ZenlerenPlayer implements IPlayer {
    private final Context context;
    /**
     * Null for a mirror cast. Exactly one of mediaPlayer and mirror is non-null, and neither
     * changes after construction.
     */
    private final MediaPlayer mediaPlayer;
    private final MirrorPlayer mirror;
    /**
     * The last speed an engine accepted; starts at normal speed, 1.
     */
    private float speed = 1f;

    public ZenlerenPlayer(Context context, OutParameters parameters) {
        // Only the application context is kept, for setDataSource with headers; the mirror player
        // receives the context as passed in.
        this.context = context.getApplicationContext();
        // Both conditions must hold: a mirror cast with another mimeType still gets a MediaPlayer.
        boolean isMirror = parameters.castType == OutParameters.CAST_TYPE_MIRROR && parameters.mimeType == OutParameters.MIME_TYPE_VIDEO;
        mirror = isMirror ? new MirrorPlayer(context, parameters) : null;
        mediaPlayer = isMirror ? null : new MediaPlayer();
    }

    /**
     * 1 the system MediaPlayer, 3 the mirror player.
     */
    public int getPlayerType() {
        // This follows directly from which engine the constructor built.
        return mirror != null ? 3 : 1;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (mirror != null) {
            mirror.setOnPreparedListener(listener);
            return;
        }
        // A null listener is passed on as null, so listeners can be cleared; otherwise the adapter
        // reports this wrapper as the event source.
        mediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(ZenlerenPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (mirror != null) {
            mirror.setOnVideoSizeChangedListener(listener);
            return;
        }
        mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(ZenlerenPlayer.this, width, height);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        if (mirror != null) {
            mirror.setOnCompletionListener(listener);
            return;
        }
        mediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(ZenlerenPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        if (mirror != null) {
            mirror.setOnErrorListener(listener);
            return;
        }
        mediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's answer is returned to MediaPlayer unchanged, so false lets
                // MediaPlayer go on to call onCompletion.
                return listener.onError(ZenlerenPlayer.this, what, extra);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (mirror != null) {
            mirror.setOnSeekCompleteListener(listener);
            return;
        }
        mediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(ZenlerenPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        if (mirror != null) {
            mirror.setOnInfoListener(listener);
            return;
        }
        mediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(ZenlerenPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (mirror != null) {
            mirror.setOnBufferingUpdateListener(listener);
            return;
        }
        mediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(ZenlerenPlayer.this, percent);
            }
        });
    }

    public void setDisplay(SurfaceHolder holder) {
        if (mirror != null) {
            mirror.setDisplay(holder);
            return;
        }
        mediaPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        if (mirror != null) {
            mirror.setSurface(surface);
            return;
        }
        mediaPlayer.setSurface(surface);
    }

    /**
     * The cast's play URL, with the headers the cast carries.
     */
    public void setDataSource(OutParameters parameters) throws java.io.IOException {
        if (mirror != null) {
            mirror.setDataSource(parameters);
            return;
        }
        // Headers need the Context and Uri overload, because the String overload cannot take them;
        // null or empty headers use the plain URL.
        if (parameters.headers != null && !parameters.headers.isEmpty()) {
            mediaPlayer.setDataSource(context, Uri.parse(parameters.getPlayUrl()), parameters.headers);
        } else {
            mediaPlayer.setDataSource(parameters.getPlayUrl());
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mirror != null) {
            mirror.setScreenOnWhilePlaying(screenOn);
            return;
        }
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsync() {
        if (mirror != null) {
            mirror.prepareAsync();
            return;
        }
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mirror != null) {
            mirror.start();
            return;
        }
        mediaPlayer.start();
    }

    public void pause() {
        if (mirror != null) {
            mirror.pause();
            return;
        }
        mediaPlayer.pause();
    }

    public void stop() {
        if (mirror != null) {
            mirror.stop();
            return;
        }
        mediaPlayer.stop();
    }

    public void release() {
        if (mirror != null) {
            mirror.release();
            return;
        }
        // A released MediaPlayer cannot be used again, and this wrapper cannot make a new one, so
        // a new ZenlerenPlayer is needed after this.
        mediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        if (mirror != null) {
            return mirror.isPlaying();
        }
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        if (mirror != null) {
            return mirror.getDuration();
        }
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (mirror != null) {
            return mirror.getCurrentPosition();
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        if (mirror != null) {
            mirror.seekTo(position);
            return;
        }
        mediaPlayer.seekTo(position);
    }

    @Override
    public int getVideoWidth() {
        if (mirror != null) {
            return mirror.getVideoWidth();
        }
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (mirror != null) {
            return mirror.getVideoHeight();
        }
        return mediaPlayer.getVideoHeight();
    }

    public boolean canPause() {
        if (mirror != null) {
            return mirror.canPause();
        }
        // The MediaPlayer path always reports that it can pause.
        return true;
    }

    /**
     * A live stream has no duration and cannot be sought.
     */
    public boolean canSeek() {
        // Mirror casts can never seek. MediaPlayer returns -1 when no duration is known, so a live
        // stream reports false here.
        return mirror == null && mediaPlayer.getDuration() > 0;
    }

    public void setLooping(boolean looping) {
        if (mirror != null) {
            mirror.setLooping(looping);
            return;
        }
        mediaPlayer.setLooping(looping);
    }

    /**
     * The volume keys change the system's music volume; the player follows it at full level.
     */
    public void updateVolume() {
        if (mirror != null) {
            mirror.updateVolume();
            return;
        }
        // Overwrites any level set earlier with setVolume, so loudness follows only the system
        // stream volume.
        mediaPlayer.setVolume(1f, 1f);
    }

    public void setVolume(float volume) {
        if (mirror != null) {
            mirror.setVolume(volume, volume);
            return;
        }
        mediaPlayer.setVolume(volume, volume);
    }

    public Object getMediaPlayer() {
        // Hands out the engine itself for engine-specific calls; callers must check whether it is
        // a MirrorPlayer or a MediaPlayer.
        return mirror != null ? mirror : mediaPlayer;
    }

    public Object getTrackInfo() {
        if (mirror != null) {
            return mirror.getTrackInfo();
        }
        // getTrackInfo throws IllegalStateException in some player states; null is returned
        // instead.
        try {
            return mediaPlayer.getTrackInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public int getSelectedTrack(int trackType) {
        if (mirror != null) {
            // -1 means no track is selected, since the mirror path exposes none.
            return -1;
        }
        return mediaPlayer.getSelectedTrack(trackType);
    }

    public void selectTrack(int index) {
        if (mirror != null) {
            // Does nothing on the mirror path.
            return;
        }
        mediaPlayer.selectTrack(index);
    }

    public boolean setSpeed(float speed) {
        if (mirror != null) {
            // speed is recorded only when the mirror accepts it, so getSpeed keeps the last
            // accepted value.
            boolean set = mirror.setSpeed(speed);
            if (set) {
                this.speed = speed;
            }
            return set;
        }
        try {
            // An invalid speed, or a player state that does not allow it, throws; the catch
            // returns false and leaves speed unchanged.
            PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
            this.speed = speed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public float getSpeed() {
        // Returns the recorded value, not a query of the engine; it is 1 until a setSpeed
        // succeeds.
        return speed;
    }
}
