/*
 * Turns decoded frames captured by the GL decoder surface into VideoFrame objects and hands them
 * to FrameDispatcher under the owning display's session key; SurfaceViewDisplay registers it only
 * in capture mode.
 */
package com.hpplay.sdk.sink.business.player.surface;

import com.hpplay.sdk.sink.feature.VideoFrame;
import com.hpplay.sdk.sink.middleware.FrameDispatcher;
import com.hpplay.sdk.sink.player.CaptureFrameListener;
import com.hpplay.sdk.sink.store.SessionStore;

import java.nio.ByteBuffer;

class CaptureFrameCallback implements CaptureFrameListener {
    final  SurfaceViewDisplay display;

    CaptureFrameCallback(SurfaceViewDisplay display) {
        this.display = display;
    }

    @Override
    public void onCaptureFrame(ByteBuffer buffer, int width, int height, long time) {
        // The listener is checked on every frame, so frames are dropped while none is registered.
        if (SessionStore.getInstance().videoFrameListener != null) {
            VideoFrame videoFrame = new VideoFrame();
            VideoFrame.YUVData yuvData = new VideoFrame.YUVData();
            yuvData.byteBuffer = buffer;
            yuvData.width = width;
            yuvData.height = height;
            yuvData.pts = time;
            videoFrame.yuvData = yuvData;
            // This is the same frame type value that setupPlayer requires from ConfigStore before
            // it enables capture.
            videoFrame.type = 1001;
            FrameDispatcher.getInstance().onDecodedVideoFrame(display.outParameters.getKey(), videoFrame);
        }
    }
}
