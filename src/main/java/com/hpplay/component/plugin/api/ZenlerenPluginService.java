/*
 * Base service for plugins that may be driven by a host service set through attach. When a host is
 * attached, onStartCommand returns the host's own onStartCommand result for the same arguments,
 * and START_STICKY otherwise; every other callback only logs.
 */
package com.hpplay.component.plugin.api;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.hpplay.component.plugin.proxy.ProxyServiceInterface;

/**
 * 插件代理服务
 */
public class ZenlerenPluginService extends Service implements ProxyServiceInterface {
    private static final String TAG = "ZenlerenPluginService";

    /**
     * Host service set by attach. Only onStartCommand forwards to it; the other callbacks only
     * log.
     */
    private Service mProxyService;

    /**
     * The host ProxyService asks this method for its binder, so it is not asked back: a plugin
     * service that offers binding overrides it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void attach(Service service) {
        // Replaces any earlier host; null restores the START_STICKY default in onStartCommand.
        this.mProxyService = service;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "ZenlerenPluginService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "ZenlerenPluginService onStartCommand");
        if (mProxyService != null) {
            // Passing the same intent, flags and startId lets the host's return value set the
            // restart policy.
            return mProxyService.onStartCommand(intent, flags, startId);
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent if none is pending.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "ZenlerenPluginService onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "ZenlerenPluginService onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "ZenlerenPluginService onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "ZenlerenPluginService onTrimMemory");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "ZenlerenPluginService onUnbind");
        // Returning false means onRebind is not called when clients bind again later.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "ZenlerenPluginService onRebind");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "ZenlerenPluginService onTaskRemoved");
    }
}
