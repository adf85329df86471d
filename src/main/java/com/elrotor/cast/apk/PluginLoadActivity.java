package com.elrotor.cast.apk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 功能描述：小程序插件下载、加载时的等待页
 */
public class PluginLoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(this));
        setContentView(root);
    }

    /**
     * Once the micro app covers it the wait is over, so the app does not come back to it on exit.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
