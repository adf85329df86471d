/*
 * Handler callback that carries out mirror start and stop steps for a MirrorProxy on the handler's
 * thread. Stop messages clear the proxy's video or audio player and dispatch a stop; start
 * messages dispatch a start and reset the matching size counter. Each message's obj must be the
 * OutParameters to dispatch. It returns false in every case, so the Handler's own handleMessage
 * still runs afterwards.
 */
package com.hpplay.sdk.sink.mirror;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.util.RunEnvironment;

class MirrorProxyHandler implements Handler.Callback {

    /**
     * Proxy whose player and counter fields the messages update directly.
     */
    final MirrorProxy mirrorProxy;

    MirrorProxyHandler(MirrorProxy mirrorProxy) {
        this.mirrorProxy = mirrorProxy;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Video stop only drops the reference; unlike audio, no stop() is called on the
                // player here.
                mirrorProxy.mVideoPlayer = null;
                Session.getInstance().serviceHolder.service.getDispatcher().dispatchStop((OutParameters) msg.obj);
                break;
            case 4:
                // The audio player is stopped before its reference is cleared; when it is already
                // null, the message goes straight to the dispatch.
                if (mirrorProxy.mAudioPlayer != null) {
                    mirrorProxy.mAudioPlayer.stop();
                    mirrorProxy.mAudioPlayer = null;
                }
                Session.getInstance().serviceHolder.service.getDispatcher().dispatchStop((OutParameters) msg.obj);
                break;
            case 5:
                Session.getInstance().serviceHolder.service.getDispatcher().dispatchStart((OutParameters) msg.obj);
                // Reset after the start dispatch, so the proxy's video size counter begins from
                // zero for the new stream.
                mirrorProxy.mVideoSize = 0;
                // A long toast appears only when the protocol is 103 and the run environment is
                // 100 or 101; other values show nothing.
                if (mirrorProxy.mProtocol == 103) {
                    if (RunEnvironment.getEnvironment() == 100) {
                        Toast.makeText(mirrorProxy.mContext, "游密测试环境", Toast.LENGTH_LONG).show();
                    } else if (RunEnvironment.getEnvironment() == 101) {
                        Toast.makeText(mirrorProxy.mContext, "游密开发环境", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 6:
                Session.getInstance().serviceHolder.service.getDispatcher().dispatchStart((OutParameters) msg.obj);
                // Audio start mirrors video start: dispatch first, then reset the audio size
                // counter to zero.
                mirrorProxy.mAudioSize = 0;
                break;
        }
        return false;
    }
}
