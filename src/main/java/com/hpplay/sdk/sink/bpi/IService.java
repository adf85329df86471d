package com.hpplay.sdk.sink.bpi;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * The lifecycle of DaemonService, handed on to the module.
 */
public interface IService {

    void setService(Service service);

    void setBPImpl(IBPI bpi);

    void onCreate();

    IBinder onBind(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onLowMemory();

    void onRebind(Intent intent);

    void onStart(Intent intent, int startId);

    /**
     * A value above 0 replaces the service's own start mode.
     */
    int onStartCommand(Intent intent, int flags, int startId);

    void onTaskRemoved(Intent rootIntent);

    /**
     * true asks for onRebind on the next bind.
     */
    boolean onUnbind(Intent intent);
}
