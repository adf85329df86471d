package com.elrotor.cast.weex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.elrotor.cast.IWeexCallback;
import com.elrotor.cast.sink.WeexMessageCallback;

/**
 * Stand-in for the JS page runtime (none can be had here): a plain screen that shows the page
 * URL it was started with; what a page would send to the phone goes through WeexMessageCallback.
 */
public class WeexActivity extends Activity {

    private final IWeexCallback mCallback = new WeexMessageCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setText(getIntent().getStringExtra("url"));
        setContentView(page);
    }

    public void sendMessage(String session, String msg) {
        mCallback.onSendMessage(session, msg);
    }
}
