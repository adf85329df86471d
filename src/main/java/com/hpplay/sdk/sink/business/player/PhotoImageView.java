/*
 * The photo is fetched on a new "photo-load" thread with 10-second timeouts and decoded to a
 * Bitmap, and the result is posted back to the main thread. loadId is a generation counter: each
 * load and each release bumps it, so only the newest load's result is shown. show hides the
 * loading view, then either sets the bitmap or, on failure, shows a toast and finishes the
 * controller with FINISH_ERROR.
 */
package com.hpplay.sdk.sink.business.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayController;
import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.Resource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Shows a cast photo in an ImageView, fetched off the main thread from the cast URL and fitted
 * to the screen; the loading view goes when it is shown, and a failure is told in a toast and
 * ends the cast as a player error does.
 */
public class PhotoImageView extends PhotoView {
    private static final String TAG = "PhotoImageView";
    private final Activity activity;
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, since the main thread writes it and the result runnables compare against it.
     */
    private volatile int loadId;

    public PhotoImageView(Activity activity) {
        super(activity);
        this.activity = activity;
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void load() {
        // Without a play URL nothing loads, and the loading view is left as it is.
        if (playInfo == null || playInfo.getPlayUrl() == null) {
            return;
        }
        final String url = playInfo.getPlayUrl();
        // Each load takes a new id. If load 1 finishes after load 2 has started, its id 1 no
        // longer matches loadId 2, so its bitmap is dropped.
        final int id = ++loadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URLConnection connection = new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode, which show treats
                        // as a failure, the same as a network error.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed and the HTTP connection dropped whether or not
                        // decoding succeeded.
                        in.close();
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                } catch (Exception e) {
                    // On any exception the bitmap stays null, so the main thread still gets a
                    // result and takes the failure path.
                    SinkLog.w(TAG, "load " + url + " failed " + e);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compared on the main thread, so a release or a newer load between fetch
                        // and post keeps this stale result off screen.
                        if (id == loadId) {
                            show(result);
                        }
                    }
                });
            }
        }, "photo-load").start();
    }

    private void show(Bitmap bitmap) {
        // The loading view is hidden for both outcomes.
        BusinessManager.getInstance().hideLoading(activity);
        if (bitmap == null) {
            ToastHelper.showToast(activity, Resource.getString("photo_show_error"), ToastHelper.DURATION_LONG);
            PlayController controller = BusinessManager.getInstance().getController();
            if (controller != null) {
                // A failed photo ends the cast with the error reason, as a player error does.
                controller.setFinishReason(PlayController.FINISH_ERROR);
                controller.finish();
            }
            return;
        }
        imageView.setImageBitmap(bitmap);
        SinkLog.i(TAG, "show " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void release() {
        // Bumping the id makes any fetch still running drop its result, and clearing the handler
        // drops results that are already posted.
        loadId++;
        handler.removeCallbacksAndMessages(null);
        imageView.setImageDrawable(null);
    }
}
