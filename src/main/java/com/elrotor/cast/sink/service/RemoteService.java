/*
 * A companion sticky service that binds to AirPlayService and restarts it if that binding is lost,
 * mirroring the binding AirPlayService holds on this service. Each start command rebinds with the
 * connection made in onCreate. The returned binder only reports this service's name.
 */
package com.elrotor.cast.sink.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.elrotor.cast.sink.utils.Logger;

public class RemoteService extends Service {
    private static final String TAG = "RemoteService";

    private MyBinder binder;
    private ServiceConnection conn;

    public RemoteService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "RemoteService onStartCommand...");
        int ret = START_STICKY;
        try {
            Intent intent2 = new Intent();
            intent2.setClass(RemoteService.this, AirPlayService.class);
            // Uses the conn built by init in onCreate; BIND_IMPORTANT keeps AirPlayService at this
            // service's importance while it is bound.
            bindService(intent2, conn, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return ret;
    }

    private void init() {
        if (conn == null) {
            conn = new MyConnection();
        }
        binder = new MyBinder();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    static class MyBinder extends Service_1.Stub {
        @Override
        public String getName() throws RemoteException {
            return "RemoteService";
        }
    }

    class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.i(TAG, "onServiceConnected ComponentName: " + componentName);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when AirPlayService's process dies. startService restarts it apart from any
            // binding, and the rebind reuses conn so this callback fires again on the next loss.
            Logger.i(TAG, "AirPlayService is killed...");
            try {
                Intent airplayService = new Intent(RemoteService.this, AirPlayService.class);
                startService(airplayService);

                Intent airplayService2 = new Intent(RemoteService.this, AirPlayService.class);
                bindService(airplayService2, conn, Context.BIND_IMPORTANT);
            } catch (Exception e) {
                Logger.w(TAG, e);
            }
        }
    }

}
