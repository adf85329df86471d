/*
 * Drives screen mirroring through the DINGDING plugin of the mirror plugin family, as a
 * process-wide singleton. enterDingModel does the work on a background thread: it raises
 * isEnableDingModel, loads the plugin through the session's plugin manager, and only if that
 * succeeds builds a MirrorProxy and starts its server. Server start, error and stop events come
 * back from the proxy through mServerListener and are passed on to the IDingServerCallback given
 * to setServerCallback. The remaining methods delegate to the proxy and fall back to a log or a
 * default value until init has created it; quitDingModel clears the flag and stops the server but
 * keeps the proxy.
 */
package com.hpplay.sdk.sink.mirror.ding;

import android.content.Context;

import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.feature.IDingServerCallback;
import com.hpplay.sdk.sink.mirror.IMirrorControl;
import com.hpplay.sdk.sink.mirror.OnMirrorServerListener;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.support.mirror.MirrorProxy;
import com.hpplay.sdk.sink.support.plugin.PluginInfo;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * 钉钉投屏的入口类
 */
public class DingEntrance implements IMirrorControl {
    private static final String TAG = "DingEntrance";

    /**
     * Receives the forwarded server events; while it is null those events are dropped.
     */
    IDingServerCallback mServerCallback = null;
    /**
     * Static flag raised on entering and cleared on quitting; it is set before loading, so it
     * stays true even when the plugin fails to load.
     */
    public static boolean isEnableDingModel = false;
    private MirrorProxy mMirrorProxy;
    private static DingEntrance sInstance;

    private DingEntrance() {
    }

    /**
     * A static synchronized method already holds the DingEntrance class lock, so the inner block
     * re-enters that same lock; the instance is created once and then reused.
     */
    public synchronized static DingEntrance getInstance() {
        synchronized (DingEntrance.class) {
            if (sInstance == null) {
                sInstance = new DingEntrance();
            }
        }
        return sInstance;
    }

    /**
     * 入口函数，在后台线程中进入钉钉投屏
     */
    public int enterDingModel(final Context context) {
        // Returns 0 at once; loading and server start run later on the AsyncManager thread, and
        // their outcome is not reported through this return value.
        AsyncManager.getInstance().exeRunnable(new Runnable() {
            @Override
            public void run() {
                isEnableDingModel = true;
                // init and startServer run only after a successful load, since the proxy is built
                // on top of the loaded plugin.
                if (load(context)) {
                    init(context, null);
                    startServer();
                }
            }
        }, null);
        return 0;
    }

    /**
     * 退出钉钉投屏
     */
    public int quitDingModel() {
        SinkLog.i(TAG, "quitDingModel");
        isEnableDingModel = false;
        stopServer();
        return 0;
    }

    @Override
    public synchronized boolean load(Context context) {
        // An already loaded plugin counts as success without loading it again; a plugin with no
        // PluginInfo fails; otherwise the plugin manager's load result is returned.
        if (Session.getInstance().getPluginManager().getLoadedPlugin("PLUGIN_MIRROR", "DINGDING") != null) {
            SinkLog.w(TAG, "load ignore 1...");
            return true;
        }

        PluginInfo pluginInfo = Session.getInstance().getPluginManager().getPluginInfo("PLUGIN_MIRROR", "DINGDING");
        if (pluginInfo == null) {
            SinkLog.w(TAG, "load ignore 2...");
            return false;
        }

        SinkLog.w(TAG, "load ...");
        return Session.getInstance().getPluginManager().loadPlugin(pluginInfo);
    }

    @Override
    public void init(Context context, String logParams) {
        // Each call builds a new proxy, replacing any earlier one.
        mMirrorProxy = new MirrorProxy(context, "PLUGIN_MIRROR", "DINGDING");
        SinkLog.i(TAG, "init");
        // The listener is attached before proxy init, so events raised during or right after init
        // are not missed.
        mMirrorProxy.setServerListener(mServerListener);
        mMirrorProxy.init(context, logParams);
    }

    //***********************************************
    // start DingDing ServerClient
    //***********************************************
    @Override
    public void startServer(Object... o) {
        if (mMirrorProxy == null) {
            SinkLog.w(TAG, "startServer mMirrorProxy is null");
            return;
        }
        // The varargs are passed through as given; enterDingModel calls this with none.
        mMirrorProxy.startServer(o);
    }

    public void setServerCallback(IDingServerCallback callback) {
        this.mServerCallback = callback;
    }

    public String getCastCode() {
        if (mMirrorProxy == null) {
            // An empty string means no proxy exists yet, i.e. init has not run.
            return "";
        } else return mMirrorProxy.getCastCode();
    }

    //***********************************************
    // start DingDing stream Receiver
    //***********************************************

    @Override
    public void startRender(MirrorPlayer player, OutParameters mParameters) {
        if (mMirrorProxy == null) {
            SinkLog.w(TAG, "startRender ignore 2");
            return;
        }
        SinkLog.i(TAG, "startRender");
        // The player and mime type are handed over before rendering starts for the session ID.
        mMirrorProxy.setPlayer(player, mParameters.mimeType);
        mMirrorProxy.startRender(mParameters.sessionID, mParameters.mimeType);
    }

    /**
     * release DingDing stream Receiver
     */
    @Override
    public void stopRender(String sessionID, int role) {
        if (mMirrorProxy == null) {
            SinkLog.w(TAG, "stopRender ignore 2");
            return;
        }
        SinkLog.i(TAG, "stopRender");
        mMirrorProxy.stopRender(sessionID, role);
    }

    /**
     * stop DingDing ServerClient
     */
    @Override
    public void stopServer(Object... o) {
        if (mMirrorProxy != null) {
            mMirrorProxy.stopServer(o);
        }
    }

    @Override
    public long getFrameSize(int screenFlag) {
        // 0 is returned while there is no proxy.
        if (mMirrorProxy == null) return 0;
        return mMirrorProxy.getFrameSize(screenFlag);
    }

    @Override
    public void release() {
        if (mMirrorProxy != null) {
            SinkLog.i(TAG, "release");
            mMirrorProxy.release();
        }
    }

    @Override
    public String getRoomID() {
        // This mirror source has no room concept, so the room ID is always null.
        return null;
    }

    private OnMirrorServerListener mServerListener = new OnMirrorServerListener() {

        @Override
        public void onServerStart() {
            if (mServerCallback != null) {
                mServerCallback.onServerStart();
            }
        }

        @Override
        public void onServerError(int reason) {
            if (mServerCallback != null) {
                // The plugin supplies only a reason, so the two extra callback arguments are
                // filled with -1.
                mServerCallback.onServerError(reason, -1, -1);
            }
        }

        @Override
        public void onServerStop() {
            if (mServerCallback != null) {
                mServerCallback.onServerStop();
            }
        }
    };

}
