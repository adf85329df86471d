/*
 * A RelativeLayout that hosts a screen-mirror player. init builds the view tree only for a cast of
 * type 2 with mime type 102, after checking the API level and device support, and reports a
 * failure instead if either check fails. The listener classes take this controller and change its
 * package fields: finishReason, videoSizeChangeCount, videoReported and cloudReporter. Teardown
 * goes through stopCast, which runs only once. It stops the player, sends a single complete or
 * stop notice to the cast state listener, and marks the controller released. Completion, onStop,
 * onDestroy and detachment from the window can each trigger it.
 */
package com.hpplay.sdk.sink.business;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.config.SdkConfig;
import com.hpplay.sdk.sink.business.player.MirrorPlayerView;
import com.hpplay.sdk.sink.business.player.PlayerView;
import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.middleware.MiddlewareFactory;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.protocol.ProtocolManager;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastInfoBuilder;
import com.hpplay.sdk.sink.util.DeviceUtil2;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.holder.PlayerHolder;
import com.hpplay.sdk.sink.util.holder.PlayerHolderImpl;

public class PopMirrorController extends RelativeLayout {
    private static final String TAG = "PopMirrorController";

    /**
     * finishReason selects the notice stopCast sends: COMPLETE sends complete, and every other
     * value sends stop.
     */
    public static final int REASON_DEFAULT = 0;
    public static final int REASON_EXIT = 1;
    public static final int REASON_CANCEL = 2;
    public static final int REASON_COMPLETE = 3;
    public static final int REASON_FAILED = 4;
    public static final int REASON_TIMEOUT = 5;

    private PlayerView playerView;
    OutParameters playInfo;
    private Context context;

    CloudReporter cloudReporter;

    /**
     * Listeners set this before calling stopCast or finish, because stopCast reads it.
     */
    int finishReason = REASON_DEFAULT;

    private SessionStore storeManager = SessionStore.getInstance();
    private ProtocolManager protocolManager = ProtocolManager.getInstance();
    private MirrorPlayerView middlewareView;

    int videoSizeChangeCount = 0;
    /**
     * This guard, together with stopped and released below, makes each teardown step happen at
     * most once.
     */
    private boolean sendStopped = false;
    boolean videoReported = false;

    private boolean stopped = false;
    private boolean released = false;

    /**
     * finish only sets this flag. It does not stop the player or send a notice.
     */
    private boolean finished = false;

    private PlayerHolder playerHolder;

    /**
     * Created along with the controller and attached to the player in initMirrorPlayer.
     */
    IPlayer.OnPreparedListener preparedListener = new PreparedListener2(this);
    IPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener2(this);
    IPlayer.OnErrorListener errorListener = new ErrorListener2(this);
    IPlayer.OnCompletionListener completionListener = new CompletionListener2(this);
    IPlayer.OnInfoListener infoListener = new InfoListener2(this);

    private RelativeLayout container;
    private OutParameters cachedPlayInfo;

    public PopMirrorController(Context context, OutParameters playInfo) {
        super(context);
        this.context = context;
        this.playInfo = playInfo;
        // Logs the identity hash of the play info so this instance can be matched to the object
        // that was passed in.
        SinkLog.i(TAG, "dispatch mPlayInfo out:" + System.identityHashCode(playInfo));
    }

    public void init() {
        // A null play info leaves the layout empty, and the later teardown dereferences it.
        if (playInfo == null) {
            return;
        }
        SinkLog.i(TAG, "init castType:" + playInfo.castType + " mimeType:" + playInfo.mimeType);
        // Only a cast of type 2 with mime type 102 builds anything. Other types leave an empty
        // layout.
        if (playInfo.castType == 2 && playInfo.mimeType == 102) {
            container = new RelativeLayout(context);
            // -1 for both sizes is MATCH_PARENT.
            LayoutParams layoutParams = new LayoutParams(-1, -1);
            addView(container, layoutParams);
            String errorCode = null;
            // Fails before any player is built, with one code for an API level below 16 and
            // another for a device without mirror support.
            if (Build.VERSION.SDK_INT < 16) {
                errorCode = "100102002";
            } else if (!DeviceUtil2.isMirrorSupported()) {
                errorCode = "100102003";
            }
            if (errorCode != null) {
                // Extra -1 is not 1, so reportFailure also sets the failed reason and calls
                // finish.
                reportFailure(errorCode, -1);
                return;
            }
            initMirrorPlayer();
        }
    }

    private void initMirrorPlayer() {
        SinkLog.i(TAG, "initMirrorPlayer performance");
        playerView = new PlayerView(context, playInfo);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The player view is made focusable and focused so it receives key events.
        playerView.setFocusable(true);
        playerView.setFocusableInTouchMode(true);
        playerView.requestFocus();
        container.addView(playerView, layoutParams);
        // Must run after the container is added, because the warning label goes into it.
        checkSdkChannel();
        playerView.setPlayInfo(playInfo);
        playerView.setOnPreparedListener(preparedListener);
        playerView.setOnVideoSizeChangedListener(videoSizeListener);
        playerView.setOnErrorListener(errorListener);
        playerView.setOnCompletionListener(completionListener);
        playerView.setOnInfoListener(infoListener);
        // Created before cloudReporter.start, which receives it.
        playerHolder = new PlayerHolderImpl();
        if (playInfo.castType == 2 && playInfo.mimeType == 102) {
            middlewareView = MiddlewareFactory.createView(context, playInfo);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
            // Added to this layout after the container, so it is drawn above the player container.
            addView(middlewareView, layoutParams2);
            playerView.setMirrorView(middlewareView);
            cloudReporter = new CloudReporter();
            cloudReporter.start(playInfo, playerHolder);
        }
    }

    private void checkSdkChannel() {
        SinkLog.i(TAG, "checkSdkChannel " + SdkConfig.testChannel);
        if (SdkConfig.testChannel) {
            // A test channel shows a red warning label in the bottom-left corner of the container.
            TextView alertView = CastInfoBuilder.createTextView(context, "此版本仅供测试，请勿正式集成", DisplayUtil.scale(25));
            alertView.setTextColor(-65536);
            LayoutParams layoutParams2 = new LayoutParams(-2, -2);
            layoutParams2.bottomMargin = DisplayUtil.scale(100);
            layoutParams2.leftMargin = DisplayUtil.scale(30);
            // Rule 12 is ALIGN_PARENT_BOTTOM, and -2 in the params is WRAP_CONTENT.
            layoutParams2.addRule(12);
            container.addView(alertView, layoutParams2);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SinkLog.i(TAG, "onConfigurationChanged");
        if (playerView != null) {
            playerView.onConfigurationChanged(newConfig);
        }
    }

    protected void onResume() {
        SinkLog.i(TAG, "onResume");
    }

    protected void onPause() {
        SinkLog.i(TAG, "onPause");
    }

    protected void onStop() {
        SinkLog.i(TAG, "onStop");
        // onStop, onDestroy and detachment all call stopCast, and the stopped flag turns every
        // call after the first into a no-op.
        stopCast();
    }

    protected void onDestroy() {
        SinkLog.i(TAG, "onDestroy");
        stopCast();
        // Cleared after stopCast, because the stop notice reads the play info's key.
        CastInfoBuilder.clearPlayInfo(playInfo);
    }

    final void stopCast() {
        if (stopped) {
            SinkLog.w(TAG, "stopCast ignore, already stopped");
            return;
        }
        stopped = true;
        SinkLog.i(TAG, "stopCast mFinishReason: " + finishReason);
        // Despite the method's name, the value is true when the connection should be
        // force-stopped.
        boolean forceStopConnection = isNormalFinish();
        stopPlayer();
        // TIMEOUT and the default case both send stop, so only COMPLETE differs.
        switch (finishReason) {
            case REASON_COMPLETE:
                sendStop(true, forceStopConnection);
                break;
            case REASON_TIMEOUT:
                sendStop(false, forceStopConnection);
                break;
            default:
                sendStop(false, forceStopConnection);
                break;
        }
        release();
    }

    private boolean isNormalFinish() {
        // Worked cases: DEFAULT (0) gives true, COMPLETE (3) and TIMEOUT (5) give false, and
        // FAILED (4) gives false unless the protocol is 2, in which case it gives true.
        boolean forceStop = finishReason != REASON_COMPLETE && finishReason != REASON_TIMEOUT && finishReason != REASON_FAILED;
        if (playInfo.protocol == 2 && finishReason == REASON_FAILED) {
            forceStop = true;
        }
        return forceStop;
    }

    public void release() {
        SinkLog.i(TAG, "release " + released);
        if (released) {
            return;
        }
        released = true;
    }

    public void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
        }
    }


    public boolean handleKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public void finish() {
        SinkLog.i(TAG, "finish " + finished);
        if (finished) {
            return;
        }
        finished = true;
    }

    private void sendStop(boolean complete, boolean forceStopConnect) {
        // The flag is set even when castStateListener is null, so no notice is sent later in that
        // case either.
        if (sendStopped) {
            SinkLog.w(TAG, "sendStop ignore, already send");
            return;
        }
        SinkLog.i(TAG, "sendStop complete: " + complete + "  forceStopConnect: " + forceStopConnect);
        sendStopped = true;
        if (protocolManager.castStateListener != null) {
            if (complete) {
                protocolManager.castStateListener.complete(playInfo.getKey());
            } else {
                protocolManager.castStateListener.stop(playInfo.getKey(), forceStopConnect);
            }
        }
    }

    void reportFailure(String errorCode, int errorExtra) {
        reportVideoFailed(errorCode);
        // Extra 1 only reports the failure and leaves the finish reason unchanged.
        if (errorExtra == 1) {
            return;
        }
        finishReason = REASON_FAILED;
        finish();
    }

    public OutParameters getPlayInfo() {
        return playInfo;
    }

    void reportVideoSuccess(int videoWidth, int videoHeight) {
        SinkLog.i(TAG, "reportVideoSuccess");
        videoReported = true;
    }

    private void reportVideoFailed(String errorCode) {
        SinkLog.i(TAG, "reportVideoFailed");
        // Only logs when a type-1 cast was already reported as a success; nothing else is sent.
        if (playInfo != null && playInfo.castType == 1
                && videoReported) {
            SinkLog.i(TAG, "reportVideoFailed ignore, reason is reported success");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SinkLog.i(TAG, "onDetachedFromWindow");
        // Detaching stops the cast as well, which covers a view that is removed without onStop or
        // onDestroy being called.
        stopCast();
        CastInfoBuilder.clearPlayInfo(playInfo);
    }

    public void updateDisplay() {
        SinkLog.i(TAG, "updateDisplay");
        if (playerView != null) {
            playerView.updateDisplay();
        }
    }
}
