/*
 * A centred text panel that posts a feedback request and then shows whether it went through. show
 * clears the text and makes the layout visible at once. It runs the HTTP POST on an AsyncManager
 * worker and posts the result text back to the view's thread, so the TextView is only changed
 * there.
 */
package com.hpplay.sdk.sink.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.SinkLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The player menu's feedback: a report that playing went wrong is posted to the feedback address
 * with the menu it came from, and the user is told whether the cloud took it.
 */
public class FeedbackLayout extends FrameLayout {
    private static final String TAG = "FeedbackLayout";
    /**
     * The only child; its text stays empty while the request runs.
     */
    private final TextView textView;

    public FeedbackLayout(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(32));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show(Object address, final int menuType) {
        // String.valueOf turns a null address into "null", which has no protocol, so new URL
        // throws; the catch handles it and "not sent" is shown.
        final String url = String.valueOf(address);
        textView.setText("");
        setVisibility(VISIBLE);
        AsyncManager.getInstance().exeRunnable(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                boolean taken = false;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting is limited to 10 s; a timeout throws and ends in the catch with
                    // taken still false.
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    // A form-style body naming the menu, for example menuType 202 sends
                    // "menu=202".
                    out.write(("menu=" + menuType).getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Only exactly 200 counts as taken; any other code, 204 included, is shown as
                    // not sent.
                    taken = code == 200;
                    SinkLog.i(TAG, "feedback " + code);
                } catch (Exception e) {
                    SinkLog.w(TAG, "feedback failed " + e);
                } finally {
                    // The connection is still null if opening it threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final String result = taken ? "Feedback sent" : "Feedback could not be sent";
                // The worker thread may not touch views, so the text is set through the view's
                // message queue.
                post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(result);
                    }
                });
            }
        }, null);
    }
}
