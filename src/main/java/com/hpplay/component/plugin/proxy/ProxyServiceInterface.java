/*
 * Defines what a plugin service implements so that ProxyService can forward Service callbacks to
 * it.
 */
package com.hpplay.component.plugin.proxy;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public interface ProxyServiceInterface {
    void onCreate();

    void onStart(Intent intent, int startId);

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    /**
     * Its result is returned unchanged to the system by ProxyService.onBind.
     */
    IBinder onBind(Intent intent);

    void attach(Service proxyService);
}
