package com.hpplay.sdk.sink.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.bpi.IService;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * The module side of DaemonService. It only keeps the service sticky and stops the server when
 * the service goes away; onCreate may never be called (DaemonService calls it only when the
 * module was loaded first), so nothing depends on it.
 */
public class DaemonServiceEntity implements IService {
    private static final String TAG = "DaemonServiceEntity";
    private Service service;
    private IBPI bpi;

    public DaemonServiceEntity() {
    }

    @Override
    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public void setBPImpl(IBPI bpi) {
        this.bpi = bpi;
    }

    @Override
    public void onCreate() {
        SinkLog.i(TAG, "onCreate " + service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onDestroy() {
        SinkLog.i(TAG, "onDestroy");
        if (bpi != null) {
            bpi.performAction(IAPI.ACTION_STOPSERVER);
        }
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }
}
