package com.hpplay.sdk.sink.support.mirror;

import android.content.Context;

import com.hpplay.sdk.sink.mirror.OnMirrorServerListener;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for a mirror plug-in (YOUMI, DINGDING: native plug-ins not served here): its server
 * cannot start, which the listener hears at init; nothing renders and no frames arrive.
 */
public class MirrorProxy {
    private static final String TAG = "MirrorProxy";
    private final String name;
    private OnMirrorServerListener listener;

    public MirrorProxy(Context context, String type, String name) {
        this.name = name;
    }

    public void setServerListener(OnMirrorServerListener listener) {
        this.listener = listener;
    }

    public void preInit(Object[] params) {
    }

    public void init(Context context, String logParams) {
        SinkLog.w(TAG, name + " plug-in is not available");
        if (listener != null) {
            listener.onServerError(-1);
        }
    }

    public void startServer(Object... params) {
    }

    public void setStreamParams(String uri, String suid, String ms) {
    }

    public void logout() {
    }

    public void setPlayer(MirrorPlayer player, int mimeType) {
    }

    public void startRender(String sessionId, int mimeType) {
    }

    public void stopRender(String sessionId, int role) {
    }

    public void stopServer(Object... params) {
    }

    public long getFrameSize(int screenFlag) {
        return 0;
    }

    public Object createOption(int id) {
        return id;
    }

    public Object getOption(Object option) {
        return null;
    }

    public Object createAction(int id, Object... args) {
        return id;
    }

    public void performAction(Object action) {
    }

    public String getCastCode() {
        return "";
    }

    public void release() {
    }
}
