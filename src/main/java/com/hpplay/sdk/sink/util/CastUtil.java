/*
 * Turns a cast's OutParameters into the CastInfo given to the app, drops a finished cast from the
 * session and source maps, and builds a black full-screen view with white text in its middle for
 * notices.
 */
package com.hpplay.sdk.sink.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.protocol.CastSessionManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.SinkStore;

/**
 * Builds the plain notice screens of a cast.
 */
public class CastUtil {

    /**
     * The app's view of a cast event: infoType says what happened (CastInfo).
     */
    public static CastInfo buildCastParameters(OutParameters parameters, int infoType) {
        CastInfo info = new CastInfo();
        info.infoType = infoType;
        info.handleInside = parameters.handleInside;
        info.url = parameters.getPlayUrl();
        info.castType = parameters.castType;
        info.mimeType = parameters.mimeType;
        // key and clientID come from the cast's getKey and sourceUid; onPlayDestroy removes map
        // entries under the same key.
        info.key = parameters.getKey();
        info.clientID = parameters.sourceUid;
        info.startPosition = parameters.position;
        return info;
    }

    /**
     * The cast's play screen is gone: its session and source entries go.
     */
    public static void onPlayDestroy(OutParameters parameters) {
        if (parameters == null) {
            return;
        }
        // Both maps are keyed by getKey(), so after this a lookup by that key finds neither the
        // session nor the source.
        CastSessionManager.getInstance().sessionMap.remove(parameters.getKey());
        SinkStore.getInstance().sourceMap.remove(parameters.getKey());
    }

    /**
     * A full-screen dark view with the text in its middle.
     */
    public static View createNoticeView(Activity activity, String text) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        // 36 goes through DisplayUtil.scale, and the result is used as a size in pixels.
        TextView textView = createTextView(activity, text, DisplayUtil.scale(36));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(textView, lp);
        return root;
    }

    public static TextView createTextView(Context context, String text, int px) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX uses px as raw pixels, so no density scaling is added on top.
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }
}
