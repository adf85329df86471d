/*
 * init binds to PluginProcessService, and the connection callbacks set and clear the binder
 * interface in mRemote. Each plugin call takes a local copy of mRemote, gives false or does
 * nothing when it is null, and turns a RemoteException into a logged false.
 * setPluginCallbackDataListener wraps the caller's listener in a binder stub before handing it
 * over.
 */
package com.hpplay.component.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.hpplay.component.plugin.api.IPluginDataCallbackListener;
import com.hpplay.component.plugin.api.PluginDataCallbackListener;
import com.hpplay.component.plugin.api.ZenlerenPlugin;

/**
 * The app's side of PluginProcessService: init binds the service, and every call is passed to it
 * through its binder. Calls made while the service is not connected return false.
 */
public class ZenlerenPluginImpl implements ZenlerenPlugin {
    private static final String TAG = "ZenlerenPluginImpl";
    /**
     * Volatile because the connection callbacks write it on the main thread, while plugin calls
     * may read it from other threads.
     */
    private volatile ZenlerenPluginInterface mRemote;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected " + name);
            // Holds the service object itself when the service runs in this process, or a Proxy
            // when it runs in another.
            mRemote = ZenlerenPluginInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected " + name);
            // Cleared on disconnect, so later calls give false until the system reconnects the
            // still-bound service.
            mRemote = null;
        }
    };

    @Override
    public void init(Context context, String appId, String appKey) {
        // The application context keeps the binding from being tied to a short-lived caller such
        // as an Activity.
        Context app = context.getApplicationContext();
        // bound is false when the service cannot be bound; the result is only logged, and mRemote
        // then stays null.
        boolean bound = app.bindService(new Intent(app, PluginProcessService.class), mConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "init bind " + bound);
    }

    /**
     * Starts the plugin apk at apkPath, handing it appInfo.
     */
    @Override
    public boolean startPlugin(String apkPath, String appInfo) {
        // The local copy keeps the null check and the call on one reference, even if a disconnect
        // clears mRemote in between.
        ZenlerenPluginInterface remote = mRemote;
        try {
            return remote != null && remote.startPlugin(apkPath, appInfo);
        } catch (RemoteException e) {
            Log.w(TAG, e);
            return false;
        }
    }

    /**
     * Closes whatever plugin runs; the argument is not needed by the service.
     */
    @Override
    public boolean exitPlugin(String pluginId) {
        ZenlerenPluginInterface remote = mRemote;
        try {
            return remote != null && remote.exitPlugin();
        } catch (RemoteException e) {
            Log.w(TAG, e);
            return false;
        }
    }

    @Override
    public boolean sendDataToPlugin(int what, String extra) {
        ZenlerenPluginInterface remote = mRemote;
        try {
            return remote != null && remote.sendDataToPlugin(what, extra);
        } catch (RemoteException e) {
            Log.w(TAG, e);
            return false;
        }
    }

    @Override
    public void setPluginCallbackDataListener(final IPluginDataCallbackListener listener) {
        ZenlerenPluginInterface remote = mRemote;
        // Before the service connects, the listener is dropped without error and is not set again
        // once the connection arrives.
        if (remote == null) {
            return;
        }
        try {
            // A null listener is passed on as null.
            remote.setPluginCallbackDataListener(listener == null ? null : new PluginDataCallbackListener.Stub() {
                @Override
                public void onDataCallback(int what, String extra) {
                    listener.onDataCallback(what, extra);
                }
            });
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }
}
