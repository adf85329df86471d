package com.elrotor.cast.weex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.elrotor.cast.IWeexCallback;
import com.elrotor.cast.sink.WeexMessageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JS page runtime (none can be had here): a plain screen that shows the page
 * URL it was started with; what a page would send to the phone goes through WeexMessageCallback.
 * The page of a cast (extra key) closes when that cast stops.
 */
public class WeexActivity extends Activity {

    /** The pages open, used on the main thread. */
    private static final List<WeexActivity> OPEN = new ArrayList<>();
    private final IWeexCallback mCallback = new WeexMessageCallback();

    public static void close(String key) {
        for (WeexActivity page : new ArrayList<>(OPEN)) {
            if (key != null && key.equals(page.getIntent().getStringExtra("key"))) {
                page.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPEN.add(this);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setText(getIntent().getStringExtra("url"));
        setContentView(page);
    }

    @Override
    protected void onDestroy() {
        OPEN.remove(this);
        super.onDestroy();
    }

    public void sendMessage(String session, String msg) {
        mCallback.onSendMessage(session, msg);
    }
}
