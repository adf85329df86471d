/*
 * Routes each decoded video frame to the frame listener stored in the shared SessionStore. The
 * listener is looked up again on every frame, so setting or clearing it there takes effect from
 * the next frame on.
 */
package com.hpplay.sdk.sink.middleware;

import com.hpplay.sdk.sink.feature.VideoFrame;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Hands decoded frames to the app's frame listener.
 */
public class FrameDispatcher {
    private static final FrameDispatcher sInstance = new FrameDispatcher();

    public static FrameDispatcher getInstance() {
        return sInstance;
    }

    public void onDecodedVideoFrame(String key, VideoFrame frame) {
        // A null listener, or an object of any other type, fails the instanceof test.
        Object listener = SessionStore.getInstance().videoFrameListener;
        if (listener instanceof FrameListener) {
            ((FrameListener) listener).onVideoFrame(key, frame);
        } else {
            // A frame with no listener is dropped after a debug log.
            SinkLog.debug("FrameDispatcher", "no frame listener for " + key);
        }
    }

    /**
     * The app's receiver of decoded frames.
     */
    public interface FrameListener {
        void onVideoFrame(String key, VideoFrame frame);
    }
}
