/*
 * Implements IAPI as a front that loads an SDK module from the given jar path and reaches it
 * through a locally bound DaemonService. The constructor starts the asynchronous module load.
 * Action 4098 records that the server should run, but binds only once the load has succeeded; the
 * load listener completes a start that came earlier. A failed bind is retried every 3000 ms up to
 * a limit. Options set before the service connects are queued per option id and replayed after the
 * service is initialized with the key and secret, before any start. Actions 4099 and 8210 stop the
 * server, and 8210 also unbinds and stops the service.
 */
package com.hpplay.sdk.sink.business;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.IServerListener;
import com.hpplay.sdk.sink.proxy.LoadListener;
import com.hpplay.sdk.sink.proxy.ModuleLoader;
import com.hpplay.sdk.sink.proxy.SdkLoader;
import com.hpplay.sdk.sink.util.APIFileUtil;
import com.hpplay.sdk.sink.util.ContextPath;
import com.hpplay.sdk.sink.util.SinkLog;

import java.util.HashMap;
import java.util.Map;

public class ZenlerenCastWrapper implements IAPI {
    private static final String TAG = "ZenlerenCastWrapper";
    /**
     * Module load states: IDLE until the loader reports, then LOADED or FAILED; startServer
     * branches on them.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_LOADED = 1;
    private final int STATE_FAILED = 2;
    private DaemonService service;
    private DaemonServiceConnection serviceConnection;
    private IServerListener serverListener;
    private Context context;
    private String appKey;
    private String appSecret;
    private Intent serviceIntent;
    private int sdkLoadState = STATE_IDLE;
    /**
     * True between a start request and a stop; lets the load listener and the connection callback
     * complete a start that came before they were ready.
     */
    private boolean serverStarted = false;
    /**
     * True once bindService accepted the request, so stopServer can unbind even while
     * onServiceConnected has not yet set the service.
     */
    private boolean bindRequested = false;
    /**
     * Latest pending setOption per option id; setting the same option twice keeps only the later
     * runnable, so only the last value is replayed.
     */
    private Map<Integer, Runnable> pendingOptions = new HashMap<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebind attempt posted on the main looper after a failed bind; cancelRetry removes it.
     */
    private Runnable retryStartService = new Runnable() {
        @Override
        public void run() {
            startService();
        }
    };
    private int maxRetryCount = 100;
    private int retryCount = 0;

    public ZenlerenCastWrapper(Context context, String key, String secret, String sdkJarPath) {
        this(context, key, secret, sdkJarPath, null);
    }


    public ZenlerenCastWrapper(Context context, String key, String secret, String sdkJarPath, String sdCardDataDir) {
        SinkLog.i(TAG, "ZenlerenCastImpl context/key: " + context + "/" + key + ",soPath:" + sdkJarPath + ",sdcardDataDir:" + sdCardDataDir);
        this.context = context;
        // With an empty key or secret, the constructor returns before creating the intent, the
        // connection or the loader, so sdkLoadState stays IDLE and startServer only records the
        // request and returns 0.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            SinkLog.e(TAG, "no crash,ZenlerenCastImpl invalid key or secrect");
            return;
        }
        appKey = key.trim();
        appSecret = secret.trim();
        // A null or empty sdcard dir falls back to the context-only ContextPath setup.
        if (TextUtils.isEmpty(sdCardDataDir)) {
            ContextPath.init(context);
        } else {
            ContextPath.init(context, sdCardDataDir);
        }
        serviceIntent = new Intent(this.context, DaemonService.class);
        serviceConnection = new DaemonServiceConnection();
        SdkLoader loader = new ModuleLoader(context, sdkJarPath);
        loader.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(boolean success) {
                SinkLog.i(TAG, "onLoad isSuccess：" + success);
                if (success) {
                    sdkLoadState = STATE_LOADED;
                    if (serverStarted) { // 有可能SDK未加载前外边就调用了开始服务命令
                        startService();
                    }
                } else {
                    sdkLoadState = STATE_FAILED;
                }
            }
        });
        // The listener may report later; until then startServer sees IDLE and leaves the bind to
        // the listener.
        loader.load();
    }


    private int startServer() {
        SinkLog.i(TAG, "startServer mSDKLoadState: " + sdkLoadState);
        serverStarted = true;
        // Drops any pending bind retry and resets the counter, so this request gets a full set of
        // attempts.
        cancelRetry();
        switch (sdkLoadState) {
            case STATE_IDLE:
                SinkLog.i(TAG, "startServer will do later because of load SDK STATE_IDLE");
                return 0;
            case STATE_LOADED:
                return startService();
            case STATE_FAILED:
                SinkLog.i(TAG, "startServer failed because of load SDK STATE_FAILED");
                break;
        }
        // Returns -1 only after a failed module load; a deferred start returns 0.
        return -1;
    }


    private int startService() {
        SinkLog.i(TAG, "startService mService: " + service);
        // With no service yet, a bind is requested and 0 returned, and the start action is then
        // sent from the connection callback; with a service, the start action runs directly and
        // its result is converted to int.
        if (service == null) {
            try {
                boolean success = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                SinkLog.i(TAG, "startService success: " + success);
                if (success) {
                    bindRequested = true;
                }
                // retry binding later while the retry limit is not reached
                if (!success) {
                    if (retryCount < maxRetryCount) {
                        mainHandler.postDelayed(retryStartService, 3000);
                    }
                }
                // Counted on every attempt. Example: a failed attempt at retryCount 99 posts a
                // retry and moves to 100, and the next failed attempt at 100 posts none, so
                // binding stops there.
                retryCount++;
            } catch (Exception e) {
                SinkLog.e(TAG, "no crash,startService bindService failed " + e);
                if (serverListener != null) {
                    // A bind exception is reported to the listener, if one is set, instead of
                    // being thrown to the caller.
                    serverListener.onError(0, 10000, -1);
                }
            }
        } else {
            return APIFileUtil.toInt(service.performAction(IAPI.ACTION_STARTSERVER));
        }
        return 0;
    }

    private void cancelRetry() {
        mainHandler.removeCallbacks(retryStartService);
        retryCount = 0;
    }

    /**
     * With unbind true (action 8210), the service is also unbound, stopped and forgotten; with
     * false the binding stays, so a later start reuses it. The result is the stop action's value,
     * or -1 when no service is bound.
     */
    private int stopServer(boolean unbind) {
        SinkLog.i(TAG, "stopServer mService: " + service + ", destroy:" + unbind);
        serverStarted = false;
        cancelRetry();
        int result = -1;
        if (service != null) {
            service.stopServer();
            result = APIFileUtil.toInt(service.performAction(IAPI.ACTION_STOPSERVER));
            if (unbind) {
                context.unbindService(serviceConnection);
                context.stopService(serviceIntent);
                service = null;
                bindRequested = false;
            }
        } else if (unbind && bindRequested) {
            context.unbindService(serviceConnection);
            bindRequested = false;
        }
        // Queued options are discarded on every stop, so options set while unbound must be set
        // again before the next start.
        pendingOptions.clear();
        return result;
    }


    @Override
    public Object setOption(final int option, final Object... ext) {
        // Option 65555 also keeps the listener locally, so bind errors can be reported before a
        // service exists; a null argument clears it.
        if (option == 65555) {
            if (ext[0] == null) {
                serverListener = null;
            } else if (ext[0] instanceof IServerListener) {
                serverListener = (IServerListener) ext[0];
            }
        }
        // Without a service the call is queued and 0 is returned instead of the service's result.
        if (service != null) {
            return service.setOption(option, ext);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                service.setOption(option, ext);
            }
        };
        pendingOptions.put(option, runnable);
        return 0;
    }

    @Override
    public Object getOption(int option, Object... ext) {
        if (service != null) {
            return service.getOption(option, ext);
        }
        return null;
    }

    @Override
    public Object performAction(int action, Object... ext) {
        int result = -1;
        // Only these three actions are handled here; any other action goes to the service, or
        // yields -1 while none is bound.
        switch (action) {
            case 4098:
                result = startServer();
                break;
            case 4099:
                result = stopServer(false);
                break;
            case 8210:
                result = stopServer(true);
                break;
            default:
                if (service != null) {
                    return service.performAction(action, ext);
                }
        }
        return result;
    }

    private class DaemonServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, final IBinder iBinder) {
            SinkLog.i(TAG, "onServiceConnected");
            try {
                // Also started as a started service so it runs independently of the binding; a
                // start failure is logged and connection setup continues.
                context.startService(serviceIntent);
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            try {
                // The binder is cast to DaemonBinder; if the cast or getService fails, the error
                // is logged and service stays unset.
                DaemonService.DaemonBinder binder = (DaemonService.DaemonBinder) iBinder;
                service = binder.getService();
            } catch (Exception e) {
                SinkLog.w(TAG, e);
                return;
            }
            // Order matters: init with the key and secret, then replay the queued options, then
            // start if a start is still requested, so the start sees those options. Runs on
            // AsyncManager rather than the binder callback thread.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    service.init(context, appKey, appSecret);
                    runPendingOptions();
                    if (serverStarted) {
                        service.performAction(IAPI.ACTION_STARTSERVER);
                    }
                }
            };
            AsyncManager.getInstance().exeRunnable(r, null);
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            SinkLog.i(TAG, "onServiceDisconnected");
            // After a disconnect, setOption calls queue again and getOption returns null until a
            // new connection.
            service = null;
        }

        /**
         * Replays queued options in HashMap iteration order, not in the order they were set, then
         * empties the queue.
         */
        private void runPendingOptions() {
            if (pendingOptions != null && pendingOptions.size() > 0) {
                for (Object key : pendingOptions.keySet()) {
                    Integer option = Integer.parseInt(key.toString());
                    Runnable runnable = pendingOptions.get(option);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                pendingOptions.clear();
            }
        }
    }
}
