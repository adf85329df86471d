/*
 * Receives connectivity and Wi-Fi broadcasts and forwards each one to a single listener set
 * through setUIUpdate, without reading the intent's contents. getIntentFilter supplies the actions
 * to register with, and the receiver does not register itself. Any intent received, whatever its
 * action, triggers onNetWorkChange.
 */
package com.elrotor.cast.sink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.elrotor.cast.sink.api.INetworkChangeListener;
import com.elrotor.cast.sink.utils.Logger;

/**
 * 功能描述：网络变化接收器
 */
public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkReceiver";
    /**
     * A custom action accepted alongside the system ones, so a broadcast sent with it also
     * notifies the listener.
     */
    public static final String WIFI_CONNECT_NAME = "WIFI_CONNECT_NAME";
    private INetworkChangeListener mListener;

    public NetworkReceiver(Context context) {
        Logger.i(TAG, "NetworkReceiver context: " + context.getApplicationContext());
    }

    public void setUIUpdate(INetworkChangeListener listener) {
        // Replaces any earlier listener, and null stops notifications.
        mListener = listener;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WIFI_CONNECT_NAME);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive action: " + intent.getAction());
        if (mListener != null) {
            mListener.onNetWorkChange();
        }
    }
}
