/*
 * Base class for plugin activities that run either as a normal activity or inside a host activity
 * set by attach. With no host, every override falls through to the Activity implementation; once
 * attached, content, window, intent, class loader, layout inflater and application info come from
 * the host. Starting an activity or service becomes a new Intent holding only the target class
 * name under "className" or "serviceName", handed to the host. Lifecycle callbacks and input
 * handling do nothing while attached, and sendCustomDataToSink pushes data to the receiver set by
 * setCustomDataReceiver.
 */
package com.hpplay.component.plugin.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hpplay.component.plugin.proxy.ICustomDataReceiver;
import com.hpplay.component.plugin.proxy.ProxyActivityInterface;

/**
 *
 * 代理对象 Activity
 */
public class ZenlerenPluginActivity extends Activity implements ProxyActivityInterface {

    public static final String APP_INFOS = "app_infos";
    //当前被代理的Activity实例
    protected Activity mProxyActivity;

    private static final String TAG = "ZenlerenPluginActivity";

    private ICustomDataReceiver mCustomDataReceiver;

    @Override
    public void attach(Activity proxyActivity) {
        // Null is accepted and switches every override back to plain Activity behaviour.
        this.mProxyActivity = proxyActivity;
    }

    public Activity getActivity() {
        // Returns the activity that owns the window: the host when attached, else this instance.
        return mProxyActivity == null ? this : mProxyActivity;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (mProxyActivity != null) {
            mProxyActivity.setRequestedOrientation(requestedOrientation);
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mProxyActivity != null) {
            mProxyActivity.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mProxyActivity == null) {
            super.setContentView(layoutResID);
        } else {
            mProxyActivity.setContentView(layoutResID);
        }

    }

    @Override
    public ComponentName startService(Intent intent) {
        if (mProxyActivity == null) {
            return super.startService(intent);
        }
        // Only the component's class name reaches the host; the action, data and extras on the
        // caller's intent are not copied.
        Intent newIntent = new Intent();
        newIntent.putExtra("serviceName", intent.getComponent()
                .getClassName());
        return mProxyActivity.startService(newIntent);
    }

    @Override
    public boolean stopService(Intent name) {
        if (mProxyActivity == null) {
            return super.stopService(name);
        }
        // Unlike startService, the caller's intent goes to the host unchanged.
        return mProxyActivity.stopService(name);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (mProxyActivity == null) {
            return super.findViewById(id);
        }

        return mProxyActivity.findViewById(id);
    }


    @Override
    public Intent getIntent() {
        if (mProxyActivity == null) {
            return super.getIntent();
        }

        return mProxyActivity.getIntent();
    }


    @Override
    public ClassLoader getClassLoader() {

        if (mProxyActivity == null) {
            return super.getClassLoader();
        }

        return mProxyActivity.getClassLoader();
    }


    @Override
    public void startActivity(Intent intent) {

        if (mProxyActivity == null) {
            super.startActivity(intent);
        } else {

            // As with startService, the host receives a new Intent whose only content is the
            // target class name.
            Intent newIntent = new Intent();
            newIntent.putExtra("className", intent.getComponent()
                    .getClassName());
            mProxyActivity.startActivity(newIntent);
        }
    }


    @Override
    public LayoutInflater getLayoutInflater() {

        if (mProxyActivity == null) {

            return super.getLayoutInflater();
        }

        return mProxyActivity.getLayoutInflater();
    }


    @Override
    public ApplicationInfo getApplicationInfo() {

        if (mProxyActivity == null) {

            return super.getApplicationInfo();
        }

        return mProxyActivity.getApplicationInfo();
    }


    @Override
    public Context getApplicationContext() {

        if (mProxyActivity == null) {

            return super.getApplicationContext();
        }

        return mProxyActivity.getApplicationContext();
    }


    @Override
    public Window getWindow() {

        if (mProxyActivity == null) {

            return super.getWindow();
        }

        return mProxyActivity.getWindow();
    }


    @Override
    public WindowManager getWindowManager() {

        if (mProxyActivity == null) {

            return super.getWindowManager();
        }

        return mProxyActivity.getWindowManager();
    }

    /*********************************************************************************************
     *
     ***********************************Activity 代理的生命周期*********************************
     *
     *********************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // While attached, super.onCreate is not called and this method does nothing; the other
        // lifecycle callbacks below follow the same rule.
        if (mProxyActivity == null) {

            super.onCreate(savedInstanceState);
        }

    }

    @Override
    public void onStart() {

        if (mProxyActivity == null) {

            super.onStart();
        }

    }

    @Override
    public void onResume() {

        if (mProxyActivity == null) {

            super.onResume();
        }

    }

    @Override
    public void onPause() {

        if (mProxyActivity == null) {

            super.onPause();
        }

    }

    @Override
    public void onStop() {

        if (mProxyActivity == null) {

            super.onStop();
        }

    }

    @Override
    public void onDestroy() {

        if (mProxyActivity == null) {

            super.onDestroy();
        }
    }


    @Override
    public void setCustomDataReceiver(ICustomDataReceiver dataReceiver) {
        // Replaces any earlier receiver; null makes sendCustomDataToSink drop everything.
        this.mCustomDataReceiver = dataReceiver;
    }

    @Override
    public void onMasterDataReceiver(int what, Object data) {
        // Only logs; calling toString means data must be non-null.
        Log.i(TAG, "onMasterDataReceiver : " + data.toString());
    }

    /*********************************************************************************************
     *
     *********************************************************************************************
     ***********************************************其他*****************************************
     *
     *********************************************************************************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mProxyActivity == null) {

            super.onSaveInstanceState(outState);
        }
    }

    /**
     * 其他事件传递到插件
     *
     * @param what
     * @param data
     */
    public void sendCustomDataToSink(int what, Object data) {
        // Data is silently dropped while no receiver is set.
        if (mCustomDataReceiver != null) {
            mCustomDataReceiver.onReceiver(what, data);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While attached the key is returned as not handled, and the Activity key handling is
        // skipped.
        if (mProxyActivity == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            // 不处理
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mProxyActivity == null) {
            return super.dispatchKeyEvent(event);
        } else {
            // While attached the event is reported as not dispatched; the touch handlers below do
            // the same.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mProxyActivity == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mProxyActivity == null) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }

    }


    @Override
    public void finish() {
        if (mProxyActivity == null) {
            super.finish();
        } else {
            // When attached, finishing closes the host activity, not this object.
            mProxyActivity.finish();
        }

    }


}
