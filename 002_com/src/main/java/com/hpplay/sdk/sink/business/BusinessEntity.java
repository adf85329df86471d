package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * The play screen's content: a black root the cast's views go into. It registers itself with
 * BusinessManager while it lives.
 */
public class BusinessEntity {
    private static final String TAG = "BusinessEntity";
    private final Activity activity;
    private final FrameLayout rootView;

    public BusinessEntity(Activity activity) {
        this.activity = activity;
        rootView = new FrameLayout(activity);
        rootView.setBackgroundColor(Color.BLACK);
    }

    public void onCreate(Bundle bundle) {
        SinkLog.i(TAG, "onCreate");
        activity.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        BusinessManager.getInstance().setCurrentEntity(this);
    }

    public void onNewIntent(Intent intent) {
        activity.setIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        SinkLog.i(TAG, "onDestroy");
        BusinessManager.getInstance().removeEntity(this);
    }

    public void onLowMemory() {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Gives the key focus back to the play screen, after a prompt over it went away.
     */
    public void makeFocus() {
        rootView.requestFocus();
    }

    public void finish() {
        activity.finish();
    }
}
