/*
 * Acts as an Android Service that doubles as the SDK's IBPI entry point, fetching its
 * implementation and a lifecycle hook object from the ZenlerenManager singleton. The lookup runs
 * in onCreate and is retried from init, setPath and onStartCommand whenever no implementation is
 * held. Most lifecycle callbacks call the Service superclass first and then pass the event to
 * iService. In onStartCommand and onUnbind, the iService result can replace the default result. A
 * bound client gets this instance back through DaemonBinder.
 */
package com.hpplay.sdk.sink.business;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.bpi.IService;
import com.hpplay.sdk.sink.util.APIFileUtil;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Forwards the SDK calls and lifecycle callbacks to the mImpl and iService objects held by
 * ZenlerenManager. Either may be null, so every forward checks its target first and otherwise falls
 * back to a default.
 */
public class DaemonService extends Service implements IBPI {
    private static final String TAG = "DaemonService";
    /**
     * Replaced by a new binder on every onBind, so it holds the binder from the most recent bind.
     */
    private DaemonBinder mBindler;
    /**
     * Stays null until a lookup finds an implementation in the manager; while it is null, init,
     * setPath and onStartCommand repeat the lookup.
     */
    private IBPI mImpl;
    private IService iService;

    /**
     * Overwrites both fields on each call. iService is given this service and mImpl even when
     * mImpl is null, so the hook object is wired up whether or not the module loaded.
     */
    private void initService() {
        mImpl = ZenlerenManager.getInstance().iBPI;
        if (mImpl == null) {
            SinkLog.e(TAG, "no crash,Load Module Failed! Exit SDK!");
        }
        iService = ZenlerenManager.getInstance().iService;
        if (iService != null) {
            iService.setService(this);
            iService.setBPImpl(mImpl);
        }
    }

    @Override
    public Object getOption(int type, Object... obj) {
        if (mImpl != null) {
            return mImpl.getOption(type, obj);
        } else {
            SinkLog.w(TAG, "getOption ignore, option: " + APIFileUtil.optionName(type));
            // Without an implementation, getOption yields null, while setOption and performAction
            // yield -1.
            return null;
        }
    }

    @Override
    public void init(Context context, String key, String secret) {
        // Retries the lookup first; if the implementation is still missing, the init call is
        // dropped without a further log.
        if (mImpl == null) {
            initService();
        }
        if (mImpl != null) {
            mImpl.init(context, key, secret);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        SinkLog.i(TAG, "onBind");
        if (iService != null) {
            iService.onBind(intent);
        }
        return mBindler = new DaemonBinder();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SinkLog.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (iService != null) {
            iService.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        SinkLog.i(TAG, "onCreate start");
        super.onCreate();
        initService();
        // Unlike the other callbacks, this forward needs both references, so a failed module load
        // skips iService.onCreate.
        if (iService != null && mImpl != null) {
            iService.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        SinkLog.i(TAG, "onDestroy");
        super.onDestroy();
        if (iService != null) {
            iService.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        SinkLog.i(TAG, "onLowMemory");
        super.onLowMemory();
        if (iService != null) {
            iService.onLowMemory();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        SinkLog.i(TAG, "onRebind");
        super.onRebind(intent);
        if (iService != null) {
            iService.onRebind(intent);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        SinkLog.i(TAG, "onStart");
        super.onStart(intent, startId);
        if (iService != null) {
            iService.onStart(intent, startId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SinkLog.i(TAG, "onStartCommand iService: " + iService);
        // Repeats the lookup, which also calls setService and setBPImpl on iService again.
        if (mImpl == null) {
            initService();
        }
        if (iService != null) {
            int ret = iService.onStartCommand(intent, flags, startId);
            // Only a positive value overrides the default, so if iService returns 0 the superclass
            // result is returned.
            if (ret > 0) {
                return ret;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        SinkLog.i(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        if (iService != null) {
            iService.onTaskRemoved(rootIntent);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SinkLog.i(TAG, "onUnbind");
        if (iService != null) {
            // A true result is returned directly; false falls through to the superclass result.
            if (iService.onUnbind(intent)) {
                return true;
            }
        }
        return super.onUnbind(intent);
    }

    @Override
    public Object performAction(int action, Object... obj) {
        if (mImpl != null) {
            return mImpl.performAction(action, obj);
        } else {
            SinkLog.i(TAG, "performAction ignore," + "action: " + APIFileUtil.actionName(action));
            // The -1 is returned boxed as an Integer through the Object return type.
            return -1;
        }
    }

    @Override
    public Object setOption(int type, Object... obj) {
        if (mImpl != null) {
            return mImpl.setOption(type, obj);
        } else {
            SinkLog.w(TAG, "setOption ignore, option: " + APIFileUtil.optionName(type));
            return -1;
        }
    }

    @Override
    public void setPath(Context context, String apk, String url) {
        // Same lookup retry as init; the call is skipped if no implementation turns up.
        if (mImpl == null) {
            initService();
        }
        if (mImpl != null) {
            mImpl.setPath(context, apk, url);
        }
    }


    public void stopServer() {
        // Only logs; it stops nothing.
        SinkLog.i(TAG, "stopServer");
    }

    public class DaemonBinder extends Binder {
        /**
         * Gives a bound client direct access to the outer service instance.
         */
        public DaemonService getService() {
            return DaemonService.this;
        }
    }
}
