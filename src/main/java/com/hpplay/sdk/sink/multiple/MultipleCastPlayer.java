/*
 * Keeps four maps keyed by CastInfo key: open casts, their MediaPlayers, the keys whose player is
 * prepared, and the volumes the app set. add registers a cast. loadVideo and loadAudio then call
 * play, which replaces any earlier player and prepares the new one asynchronously. Control calls
 * reach a player only once onPrepared has marked its key as prepared; before that they do nothing
 * and return 0. end is the single exit point: it removes the cast, releases its player, clears its
 * volume and then notifies the sender and, if asked to, the app.
 */
package com.hpplay.sdk.sink.multiple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.protocol.CastSessionManager;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.util.SinkLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The casts the SDK hands to the app's multiple-cast screen (CastInfo 101, handleInside false),
 * by key, and their players. The loader plays each cast in the tile the app gives it: video on the tile's
 * Surface and audio with android.media.MediaPlayer, a photo in an ImageView; no mirror stream
 * reaches this receiver. The active control resumes, pauses, seeks, stops and sets the volume
 * (0 to 1) of each. A cast that ends here is reported to the sender (CastSessionManager's
 * listener) and, unless the app stopped it, to the app as CastInfo 102; a new video size goes
 * to the app as 103. Players are used on the main thread.
 */
public class MultipleCastPlayer implements IMultipleLoader, IMultipleActiveControl {
    private static final String TAG = "MultipleCastPlayer";
    /**
     * Removing a key here marks that cast closed; end and the photo callback both rely on this.
     */
    private final Map<String, CastInfo> casts = new ConcurrentHashMap<>();
    /**
     * Holds at most one MediaPlayer per key; play releases the previous player before it puts a
     * new one.
     */
    private final Map<String, MediaPlayer> players = new ConcurrentHashMap<>();
    /**
     * preparedPlayer hands out a player only for keys in this set, so seek, volume and position
     * calls made before preparation have no effect.
     */
    private final Set<String> prepared = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Volumes are stored even before a player exists, so onPrepared can apply them; end removes
     * the entry.
     */
    private final Map<String, Float> volumes = new ConcurrentHashMap<>();
    /**
     * Brings the downloaded photo back to the main thread, where the ImageView must be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(CastInfo cast) {
        // A cast with a null key is dropped; a second cast with the same key replaces the first.
        if (cast.key != null) {
            casts.put(cast.key, cast);
        }
    }

    public boolean contains(String key) {
        return key != null && casts.containsKey(key);
    }

    @Override
    public void loadMirror(String key, Context context, Surface surface, ViewGroup container) {
        // Only logs; the surface and container are left untouched.
        SinkLog.w(TAG, "loadMirror " + key + ": no mirror stream on this receiver");
    }

    @Override
    public void loadVideo(String key, Context context, Surface surface, ViewGroup container) {
        play(key, surface);
    }

    @Override
    public void loadAudio(String key, Context context, ViewGroup container) {
        CastInfo cast = casts.get(key);
        if (cast == null) {
            SinkLog.w(TAG, "loadAudio no cast " + key);
            return;
        }
        // Audio has no picture, so the tile shows the cast's URL as centred white text filling the
        // container.
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setText(cast.url);
        container.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no surface, the MediaPlayer plays sound only.
        play(key, null);
    }

    /**
     * The photo is fetched off the main thread and shown when the cast is still open.
     */
    @Override
    public void loadPhoto(final String key, Context context, ViewGroup container) {
        final CastInfo cast = casts.get(key);
        if (cast == null) {
            SinkLog.w(TAG, "loadPhoto no cast " + key);
            return;
        }
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The download runs on an AsyncManager worker because Android forbids network I/O on the
        // main thread.
        AsyncManager.getInstance().exeRunnable(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(cast.url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The identity check skips the bitmap if, during the download, the cast
                        // ended or was replaced by a new add with the same key.
                        if (bitmap != null && casts.get(key) == cast) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Resumes a paused cast.
     */
    @Override
    public void start(String key) {
        // This is null until the player is prepared, but onPrepared starts playback on its own
        // anyway.
        MediaPlayer player = preparedPlayer(key);
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /**
     * release false pauses the cast; true ends it (the sender hears a stop; the app, which asked,
     * is not told again).
     */
    @Override
    public void stop(String key, boolean release) {
        if (release) {
            // completed false makes the sender hear stop rather than complete; tellApp false
            // avoids sending 102 back to the app that asked.
            end(key, false, false);
            return;
        }
        MediaPlayer player = preparedPlayer(key);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void setPlayerVolume(String key, float volume) {
        if (key == null) {
            return;
        }
        // The volume is stored first, so a player prepared later picks it up in onPrepared.
        volumes.put(key, volume);
        MediaPlayer player = preparedPlayer(key);
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    @Override
    public float getPlayerVolume(String key) {
        Float volume = key == null ? null : volumes.get(key);
        // An unknown key, or no setting yet, means full volume: 1.
        return volume == null ? 1f : volume;
    }

    @Override
    public void seekTo(String key, int position) {
        MediaPlayer player = preparedPlayer(key);
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public int getDuration(String key) {
        MediaPlayer player = preparedPlayer(key);
        // Returns 0 before preparation or for an unknown key, the same as getCurrentPosition.
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public int getCurrentPosition(String key) {
        MediaPlayer player = preparedPlayer(key);
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * The sender (or the receiver) ends the cast: the sender hears a stop and the app gets 102.
     */
    public void stopCast(String key) {
        end(key, false, true);
    }

    private MediaPlayer preparedPlayer(String key) {
        // The key is checked for null first because ConcurrentHashMap-backed maps and sets throw
        // NullPointerException on a null key.
        return key != null && prepared.contains(key) ? players.get(key) : null;
    }

    /**
     * Plays the cast from its start position (ms, or a share of the duration below 1).
     */
    private void play(final String key, Surface surface) {
        final CastInfo cast = casts.get(key);
        if (cast == null) {
            SinkLog.w(TAG, "play no cast " + key);
            return;
        }
        // Releasing the old player first means reloading a tile never leaves two players for one
        // key.
        release(key);
        MediaPlayer player = new MediaPlayer();
        // The player is stored before preparation, so end can release it even if preparation
        // fails.
        players.put(key, player);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared.add(key);
                // A value below 1 is a share of the duration: 0.25 of 200000 ms seeks to 50000.
                // 30000 is taken as ms. 0 or a negative value gives no seek.
                int seek = (int) (cast.startPosition < 1 ? mp.getDuration() * cast.startPosition : cast.startPosition);
                if (seek > 0) {
                    mp.seekTo(seek);
                }
                // Applies the volume the app set before preparation, or 1.
                float volume = getPlayerVolume(key);
                mp.setVolume(volume, volume);
                mp.start();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // event copies the cast's key and identity fields, so the app can match the new
                // size to its tile.
                CastInfo info = event(cast, 103);
                info.sizeInfo = new CastInfo.SizeInfo();
                info.sizeInfo.width = width;
                info.sizeInfo.height = height;
                ServerTaskManager.getInstance().onCast(0, info);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // completed true makes the sender hear complete; the app still gets 102.
                end(key, true, true);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SinkLog.w(TAG, "play error " + key + " " + what + "/" + extra);
                end(key, false, true);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and end runs only once from here.
                return true;
            }
        });
        try {
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setDataSource(cast.url);
            // Returns at once; the key joins prepared only when onPrepared runs.
            player.prepareAsync();
        } catch (Exception e) {
            SinkLog.w(TAG, "play failed " + key + " " + e);
            // setDataSource throws on a bad URL or state; the cast is then ended and both sides
            // are told.
            end(key, false, true);
        }
    }

    private void end(String key, boolean completed, boolean tellApp) {
        // The cast is removed before anything else, so the notifications run once per cast: a
        // later end for the same key finds null and only releases.
        CastInfo cast = key == null ? null : casts.remove(key);
        // The player is released even when the cast is already gone.
        release(key);
        if (cast == null) {
            return;
        }
        SinkLog.i(TAG, "end " + key + (completed ? " completed" : " stopped"));
        volumes.remove(key);
        // With no listener the sender hears nothing, but the app may still get 102.
        CastSessionManager.CastListener sender = CastSessionManager.getInstance().castListener;
        if (sender != null) {
            if (completed) {
                sender.complete(key);
            } else {
                sender.stop(key, true);
            }
        }
        if (tellApp) {
            ServerTaskManager.getInstance().onCast(0, event(cast, 102));
        }
    }

    /**
     * Builds a new CastInfo instead of changing the stored one; handleInside is false, as for
     * every cast handed to this class.
     */
    private static CastInfo event(CastInfo cast, int infoType) {
        CastInfo info = new CastInfo();
        info.infoType = infoType;
        info.handleInside = false;
        info.url = cast.url;
        info.castType = cast.castType;
        info.mimeType = cast.mimeType;
        info.key = cast.key;
        info.clientID = cast.clientID;
        info.startPosition = cast.startPosition;
        return info;
    }

    private void release(String key) {
        MediaPlayer player = key == null ? null : players.remove(key);
        prepared.remove(key);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Connect and read timeouts are 10 s each. Any failure, including an HTTP error status that
     * makes getInputStream throw, is logged and gives null; data that is not an image also decodes
     * to null.
     */
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed before the connection is disconnected in the outer finally.
                in.close();
            }
        } catch (Exception e) {
            SinkLog.w(TAG, "photo failed " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
