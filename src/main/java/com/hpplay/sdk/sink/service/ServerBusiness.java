package com.hpplay.sdk.sink.service;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running server's part in TV-vendor broadcasts: while the server runs, a ManufacturerReceiver
 * is registered for the vendors' source-switch and volume actions. The receiver finds here the
 * cast on the play screen (playInfoManager), the plays a source switch interrupted, and the
 * server that stops a cast or sets its volume (playManager.playState).
 */
class ServerBusiness {
    private static final String TAG = "ServerBusiness";
    private static final String[] ACTIONS = {"com.tcl.storage.source", "com.hpplay.happyplay.aw.storage.source",
            "com.avit.broadcast.screen.switch.replay", "com.changhong.airplay.mirroring",
            "android.multiscreen.volumereply"};

    final BusinessManager playInfoManager = BusinessManager.getInstance();
    /**
     * The receiver reaches the play state as playManager.playState; both are this object.
     */
    final ServerBusiness playManager = this;
    final ServerBusiness playState = this;
    final Map<String, OutParameters> interruptedPlays = new ConcurrentHashMap<>();
    final ZenlerenCastImpl playController;
    /**
     * The cast the server last handed to the play screen, null before the first. It may have
     * ended since; the server's volume control acts only on the cast on screen.
     */
    volatile OutParameters currentPlay;
    private final Context context;
    private ManufacturerReceiver receiver;

    ServerBusiness(Context context, ZenlerenCastImpl server) {
        this.context = context;
        playController = server;
    }

    /**
     * These are other apps' broadcasts, so the receiver is exported (API 33+ asks for the flag).
     */
    void register() {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        receiver = new ManufacturerReceiver(this);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        SinkLog.i(TAG, "manufacturer receiver registered");
    }

    void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        interruptedPlays.clear();
    }
}
