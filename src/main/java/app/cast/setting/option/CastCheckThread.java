/*
 * Runs as a background loop that drains decoded frames from the activity's MediaCodec decoder
 * until the activity's stopped flag is set. Each frame is released for rendering, and the
 * activity's frame statistics are updated in place. The thread shares all of these fields with the
 * activity, so the activity must create the decoder and set baseTime, startTime and frameDelays
 * before they are read here.
 */
package app.cast.setting.option;

import android.media.MediaCodec;

import app.ui.res.Logger;
import com.elrotor.cast.sink.setting.CastCheckActivity;

public class CastCheckThread extends Thread {


    public final CastCheckActivity activity;

    public CastCheckThread(CastCheckActivity cca) {
        super();
        activity = cca;
    }

    public void run() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (!activity.stopped) {
            try {
                // The 10000 µs (10 ms) timeout keeps the loop from blocking, so the stopped flag
                // is checked again soon after it changes.
                int outputBufIndex = activity.decoder.dequeueOutputBuffer(bufferInfo, 10000L);
                if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    activity.decoder.getOutputBuffers();
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    String formatMessage = "MediaCodec outputformat Changed  " + activity.decoder.getOutputFormat();
                    // The format text is only built locally; the activity learns of the change
                    // solely through message 1 on its handler.
                    activity.handler.sendEmptyMessage(1);
                } else if (outputBufIndex >= 0) {
                    // Passing true renders the buffer to the decoder's output surface as it is
                    // returned to the codec.
                    activity.decoder.releaseOutputBuffer(outputBufIndex, true);
                    // The slot's earlier value is subtracted from the time since baseTime, e.g.
                    // now−baseTime = 500 ms and a stored 420 leaves 80 ms.
                    activity.frameDelays[activity.frameCount] = System.currentTimeMillis() - activity.baseTime - activity.frameDelays[activity.frameCount];
                    ++activity.frameCount;
                    // Averages the latest presentation time over all frames so far, then converts
                    // µs to ms, e.g. 3,000,000 µs over 90 frames → 33333 → 33.
                    activity.averagePts = (int) (bufferInfo.presentationTimeUs / activity.frameCount);
                    activity.averagePts = activity.averagePts / 1000;
                    activity.averageFrameTime = (int) (System.currentTimeMillis() - activity.startTime) / activity.frameCount;
                }
            } catch (NullPointerException | IllegalStateException e) {
                Logger.warnException("CastCheckActivity", e);
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException interrupted) {
                    Logger.warnException("CastCheckActivity", interrupted);
                }
            } catch (Exception e) {
                Logger.warnException("CastCheckActivity", e);
            }
        }
    }
}
