/*
 * Runs the cast server as a sticky Android service and keeps a binding to RemoteService, which
 * binds back to it. Each start command launches the server under the configured device name, sets
 * a static running flag and binds RemoteService. If that binding drops, the connection callback
 * restarts and rebinds RemoteService. The flag is cleared in onDestroy and read by
 * JobHandlerService to decide whether to start this service again.
 */
package com.elrotor.cast.sink.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.Logger;

public class AirPlayService extends Service {
    private static final String TAG = "AirPlayService";
    private MyService myService;
    private ServiceConnection conn;

    /**
     * Static, so it describes this class only within the current process; set on every start
     * command and cleared on destroy.
     */
    private static boolean mIsRunning;
    
    @Override
    public IBinder onBind(Intent arg0) {
        // Every client gets the same binder, created in onCreate, and it only answers getName.
        return myService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(TAG, "AirPlayService onCreate...");
        init();
    }

    /**
     * An existing connection object is kept so rebinds reuse the same callback, while the binder
     * is created fresh.
     */
    private void init() {
        if (conn == null) {
            conn = new MyServiceConnection();
        }
        myService = new MyService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setIsRunning(true);

        Logger.i(TAG, "AirPlayService onStartCommand...");
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // this method again, possibly with a null intent, and so starts the server again.
        int ret = START_STICKY;
        ZenlerenHelper.getInstance().startServer(Config.getInstance().getDeviceName());
        try {
            Intent intent2 = new Intent();
            intent2.setClass(AirPlayService.this, RemoteService.class);
            // BIND_IMPORTANT raises RemoteService to this service's importance; exceptions are
            // only logged, so a failed bind does not abort the start command.
            bindService(intent2, conn, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return ret;
    }
    
    @Override
    public void onDestroy() {
        Logger.i(TAG, "AirPlayService onDestroy...");
        super.onDestroy();
        setIsRunning(false);
    }
    
    public static boolean isRunning() {
        return mIsRunning;
    }

    public static void setIsRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    class MyService extends Service_1.Stub {
        @Override
        public String getName() throws RemoteException {
            return "AirPlayService";
        }
    }

    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.i(TAG, "onServiceConnected ComponentName: " + componentName);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Runs when RemoteService's process goes away; starting it first lets it run apart
            // from the binding, then the rebind restores the watch with the same connection.
            Logger.i(TAG, "RemoteService is killed...");
            try {
                Intent airplayService = new Intent(AirPlayService.this, RemoteService.class);
                startService(airplayService);

                Intent airplayService2 = new Intent(AirPlayService.this, RemoteService.class);
                bindService(airplayService2, conn, Context.BIND_IMPORTANT);
            } catch (Exception e) {
                Logger.w(TAG, e);
            }
        }
    }
}
