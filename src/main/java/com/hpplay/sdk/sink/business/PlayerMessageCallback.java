/*
 * Dispatches the play controller's handler messages by number. They cover loading steps and
 * timeouts, ad permission, heartbeat restart, buffer reporting, the delayed finish and the
 * decrypted URL. Other classes send some of these numbers, such as 100 from CompletionListener,
 * 200 from DecryptUrlTask and 2 from PreparedListener, so the numbers must stay in step with them.
 */
package com.hpplay.sdk.sink.business;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.sdk.sink.cloud.PlayReporter;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.Resource;

/**
 * Callback for controller.messageHandler. Returning false also lets the Handler's own handleMessage run.
 */
class PlayerMessageCallback implements Handler.Callback {
    final PlayController controller;

    PlayerMessageCallback(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Removing before posting leaves only one pending landscape check even when
                // message 0 arrives several times.
                controller.messageHandler.removeCallbacks(controller.delayedCheckRunnable);
                controller.messageHandler.post(controller.delayedCheckRunnable);
                break;
            case 1:
                // arg1 is the loading stage. Values 1 and 2 put a loading tip in the menu title, 3
                // shows error 100103002, and any other value does nothing.
                int arg = message.arg1;
                if (arg == 1) {
                    controller.updateMenuPlayListTitle(Resource.getString("timeout_loading_step_1"));

                } else if (arg == 2) {
                    controller.updateMenuPlayListTitle(Resource.getString("timeout_loading_step_2"));
                } else if (arg == 3) {
                    controller.showPlayErrorCode("100103002");
                }
                break;
            case 2:
                // The ad is allowed only while both an activity and an ad controller exist,
                // whereas message 300 calls allowPostAd without this check.
                if (controller.activity != null && controller.adController != null) {
                    controller.allowPostAd();
                }
                break;
            case 3:
                SinkLog.w("PlayController", "loading timeout");
                // Cast type 1 shows the play error, while any other type, or missing play info,
                // shows the mirror error with extra set to -1.
                if (controller.playInfo != null && controller.playInfo.castType == 1) {
                    controller.showPlayErrorCode("100103002");
                } else {
                    controller.showMirrorError("100102005", -1);
                }
                break;
            case 4:
                controller.restartHeartbeat();
                break;
            case 6:
                // Buffer reports are sent only while monitoring is enabled.
                if (controller.bufferMonitorEnabled) {
                    PlayReporter.reportInfo(controller.reportInfo, "100103318");
                }
                break;
            case 100:
                SinkLog.w("PlayController", "WHAT_DELAY_FINISH");
                controller.finish();
                break;
            case 200:
                String url = (String) message.obj;
                SinkLog.w("PlayController", "WHAT_URL_DECRYPT mPlayInfo:" + controller.playInfo);
                // If the controller is released, the play info is gone, or decryption gave an
                // empty string, the URL is dropped and the player is not started.
                if (!controller.released && controller.playInfo != null && !TextUtils.isEmpty(url)) {
                    controller.playInfo.url = url;
                    controller.initVideoPlayer();
                }
                break;
            case 300:
                SinkLog.i("PlayController", "WHAT_SHOW_VIDEO_POST");
                controller.allowPostAd();
                break;
            default:
                break;
        }
        return false;
    }
}
