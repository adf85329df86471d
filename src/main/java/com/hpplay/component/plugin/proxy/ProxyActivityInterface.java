/*
 * Defines what a plugin activity implements so that ProxyActivity can drive it. The boolean input
 * methods report whether the plugin consumed the event, which decides whether the proxy's default
 * handling runs.
 */
package com.hpplay.component.plugin.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ProxyActivityInterface {
    void attach(Activity act);

    void setRequestedOrientation(int requestedOrientation);

    void finish();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onDestroy();

    void onStop();

    void onPause();

    void onSaveInstanceState(Bundle state);

    Application getApplication();

    boolean onTouchEvent(MotionEvent event);

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Called with the manager's receiver right after onCreate.
     */
    void setCustomDataReceiver(ICustomDataReceiver dataReceiver);

    /**
     * Receives data that reaches the proxy's registered receiver.
     */
    void onMasterDataReceiver(int flag, Object object);
}
