/*
 * Exposes the plugin manager to bound clients through a binder: they initialise the sink SDK,
 * start or exit the plugin APK, push data in and register a listener for data coming back.
 * onCreate hands the manager the application context and a receiver that forwards plugin data to
 * that listener. It also records this process's pid in shared preferences.
 */
package com.hpplay.component.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.hpplay.component.plugin.Manager.ZenlerenPluginManager;
import com.hpplay.component.plugin.api.PluginDataCallbackListener;
import com.hpplay.component.plugin.proxy.ICustomDataReceiver;

public class PluginProcessService extends Service {
    private boolean isLoadedApk;
    private static final String TAG = "PluginProcessService";
    /**
     * Drops data while no listener is set; a null data value throws a NullPointerException that is
     * not caught here.
     */
    private ICustomDataReceiver mCustomDataReceiver = new ICustomDataReceiver() {
        @Override
        public void onReceiver(int code, Object data) {
            Log.i(TAG, "plugin app callback data =============>> " + data);
            if (mListener == null) {
                return;
            }
            try {
                mListener.onDataCallback(code, data.toString());
            } catch (RemoteException e) {
                Log.w(TAG, e);
            }
        }
    };
    private PluginDataCallbackListener mListener;
    private ZenlerenPluginInterface.Stub anInterface = new ZenlerenPluginInterface.Stub() {
        @Override
        public boolean sendDataToPlugin(int code, String data) throws RemoteException {
            Log.i(TAG, "sendDataToPlugin =============>> " + data);
            ZenlerenPluginManager.getInstance().sendDataToPluginApp(code, data);
            return true;
        }

        @Override
        public boolean exitPlugin() throws RemoteException {
            ZenlerenPluginManager.getInstance().closePlugin();
            // Resetting the flag makes the next startPlugin copy and load the APK again.
            isLoadedApk = false;
            return true;
        }

        @Override
        public void init(String soDir, String pluginDir) throws RemoteException {
            boolean success = ZenlerenPluginManager.getInstance().loadSinkSdkPlugin(soDir, pluginDir);
            Log.i(TAG, "init=============>> " + success);
        }

        @Override
        public boolean startPlugin(String pluginApkPath, String appInfos) throws RemoteException {
            Log.i(TAG, "=============>> " + pluginApkPath + " appInfo " + appInfos);
            // The APK is loaded once per start and exit cycle; a failed load leaves the flag
            // false, so the next call retries.
            if (!isLoadedApk) {
                isLoadedApk = ZenlerenPluginManager.getInstance().loadApk(pluginApkPath);
            }
            if (!isLoadedApk) {
                return false;
            }
            return ZenlerenPluginManager.getInstance().startPlugin(appInfos);
        }

        @Override
        public void setPluginCallbackDataListener(PluginDataCallbackListener listener) throws RemoteException {
            mListener = listener;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ZenlerenPluginManager.getInstance().setContext(getApplicationContext());
        ZenlerenPluginManager.getInstance().setCustomDataReceiver(mCustomDataReceiver);
        // MODE_MULTI_PROCESS is used so other processes reading these preferences see the pid
        // written here.
        getSharedPreferences("plugin_pid", Context.MODE_MULTI_PROCESS)
                .edit().putInt("plugin_pid", android.os.Process.myPid()).apply();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return anInterface;
    }
}
