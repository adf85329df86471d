/*
 * Holds the single set of play info for a pop-up mirror, created lazily and shared by the whole
 * process. setPlayInfo reports code 100. loadMirror then builds a PopMirrorController into the
 * given layout and registers the play info with the ProtocolManager. stopMirror reports code 102
 * and asks the cast state listener to force-stop that key. setPlayInfo must come before
 * loadMirror, because loadMirror dereferences the stored play info.
 */
package com.hpplay.sdk.sink.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.protocol.ProtocolManager;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastInfoBuilder;

public class PopBusinessEntity {
    private static final String TAG = "PopBusinessEntity";

    private PopMirrorController mirrorController;
    private OutParameters playInfo;
    private static PopBusinessEntity instance;

    private PopBusinessEntity() {
    }


    /**
     * Created on the first call. After resetInstance, the next call creates a new instance without
     * the old play info or controller.
     */
    public static PopBusinessEntity getInstance() {
        if (instance == null) {
            instance = new PopBusinessEntity();
        }
        return instance;
    }

    public void setPlayInfo(OutParameters playInfo) {
        SinkLog.i(TAG, "setPlayInfo ");
        this.playInfo = playInfo;
        // Cast code 100 is sent as soon as play info arrives, before any view exists.
        CastInfo castInfo = CastInfoBuilder.createCastInfo(playInfo, 100);
        ServerTaskManager.getInstance().onCast(0, castInfo);
    }

    public OutParameters getPlayInfo() {
        SinkLog.i(TAG, "getPlayInfo " + playInfo);
        return playInfo;
    }

    public void loadMirror(String hidePath, Context context,FrameLayout frameLayout) {
        SinkLog.i(TAG, "loadMirror w:" + frameLayout.getWidth());
        // Each call builds a new controller and replaces the reference to the earlier one.
        mirrorController = new PopMirrorController(context, playInfo);
        mirrorController.init();
        mirrorController.setBackgroundColor(0);
        //将mirrorController加到frameLayout中
        frameLayout.addView(mirrorController);
        // Registered under the play info's key so the protocol layer can look it up later.
        ProtocolManager.getInstance().playInfoMap.put(playInfo.getKey(), playInfo);
    }

    public void stopMirror(OutParameters playInfo) {
        SinkLog.i(TAG, "stopMirror mPlayInfo:" + this.playInfo);
        // Nothing is sent if play info was never set.
        if (this.playInfo == null) {
            return;
        }
        // A stop for a cast of type 2 with mime type 101 in the same session is ignored, so this
        // mirror keeps running.
        if (playInfo != null && playInfo.castType == 2 &&
                playInfo.mimeType == 101 && TextUtils.equals(this.playInfo.sessionID, playInfo.sessionID)) {
            return;
        }

        // Reports code 102, then stops the stored cast with force set to true.
        CastInfo castInfo = CastInfoBuilder.createCastInfo(this.playInfo, 102);
        ServerTaskManager.getInstance().onCast(0, castInfo);
        ProtocolManager.getInstance().castStateListener.stop(this.playInfo.getKey(), true);
    }

    public void initView(Bundle savedInstanceState) {
        SinkLog.i(TAG, "initView ");
    }

    public void updateDisplay() {
        SinkLog.i(TAG, "updateDisplay");
        // Does nothing before loadMirror has created a controller.
        if (mirrorController != null) {
            mirrorController.updateDisplay();
        }
    }

    public static void resetInstance() {
        instance = null;
    }
}
