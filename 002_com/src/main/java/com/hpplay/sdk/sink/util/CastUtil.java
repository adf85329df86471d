package com.hpplay.sdk.sink.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds the plain notice screens of a cast.
 */
public class CastUtil {

    /**
     * A full-screen dark view with the text in its middle.
     */
    public static View createNoticeView(Activity activity, String text) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        TextView textView = createTextView(activity, text, DisplayUtil.scale(36));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(textView, lp);
        return root;
    }

    public static TextView createTextView(Context context, String text, int px) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }
}
