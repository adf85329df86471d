/*
 * Runs an on-device H.264 decode benchmark: it downloads a sample stream file into app storage if
 * it is absent, decodes it with an AVC MediaCodec onto the activity's SurfaceView, and reports the
 * frame rate and per-frame latency. Creating the surface posts message 0 to mHandler, which on the
 * first run starts a thread calling downloadthread; that method either downloads the file through
 * download or finds it present, then posts message 3, which starts renderToSurface1 on another
 * thread. renderToSurface1 feeds length-prefixed records to the decoder and launches drawFrame on
 * a third thread to drain output. Those two share mDecoder, mStop, mCountOut and the mFramePts
 * timing array. Worker threads report by setting mOutText and posting messages 2 or 4 for the main
 * thread to show, and message 2 also hands the measured average latency to the embedded
 * CastCheckFragment.
 */
package com.elrotor.cast.sink.setting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.BaseActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.castcheckutil.SystemUiHider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

/**
 * Also acts as a TextureView.SurfaceTextureListener, though initCastView shows the SurfaceView and
 * hides the TextureView.
 */
public class CastCheckActivity extends BaseActivity implements TextureView.SurfaceTextureListener {
/**
 * 自动隐藏
 */
private static final boolean AUTO_HIDE = true;

/**
 * 自动隐藏延时
 */
private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

/**
 * 标记隐藏
 */
private static final boolean TOGGLE_ON_CLICK = true;

/**
 * 隐藏标记
 */
private static final int HIDER_FLAGS = 6;

private static final String TAG = "CastCheckActivity";

/**
 * 系统UI工具类
 */
private SystemUiHider mSystemUiHider;
/**
 * Output surface passed to MediaCodec.configure; set from the SurfaceView holder or from a
 * SurfaceTexture, in both cases before those callbacks post message 0.
 */
private Surface mSurface;
/**
 * Frames counted by onSurfaceTextureUpdated for the on-screen counter.
 */
private int mFrameCount = 0;

private TextureView mTextureView;
private TextView mFrame;
private Button mButton;
private Button mButton1;
private Button mButton2;
private Button mButton3;

private SurfaceView mSurfaceView;
/**
 * Ends both the feeding loop in renderToSurface1 and the output loop in drawFrame; set by onStop,
 * at end of stream and on feed errors, and cleared just before feeding starts.
 */
private boolean mStop = false;
private boolean mThreadStatus = false;
private MediaCodec mDecoder;
/**
 * Status text built on worker threads and shown by handler messages 2 and 4; message 2 also parses
 * an "avg: N" field out of it.
 */
private String mOutText = "";
/**
 * Decoded frames released to the surface so far; also the mFramePts slot for the next output
 * frame.
 */
private int mCountOut = 0;//输出

/**
 * Milliseconds slept after each input buffer accepted at once; set by the buttons (30, 5, 10 or
 * 15) or to 15 for the automatic run, and added to the reported average when frames remain
 * undecoded.
 */
private int feedDelay = 0;
/**
 * Timing for the first 300 frames: the feeding loop stores each frame's feed time in ms since
 * starttime, then drawFrame overwrites the same slot with that frame's decode latency; later
 * frames are counted but not timed.
 */
private long mFramePts[] = new long[300];
/**
 * Wall-clock ms at which feeding began; pts and feed times are measured from it.
 */
private long starttime = 0;
/**
 * Surface size, updated by the surface callbacks and forced to 1920x1080 when the decoder reports
 * an output format change.
 */
private int mW;
private int mH;
/**
 * Mean spacing in ms between presentation timestamps of decoded frames, computed in drawFrame.
 */
private int mAvgFrame = 0;
/**
 * Checked before every read in download to abandon the transfer; set by onStop and cleared by
 * onStart.
 */
private boolean mStopDownload = false;
private Context mContext;
private CheckBox mCb;
private boolean mHasRender;
/**
 * Wall-clock ms of the first input queued without waiting; the base for avgDelayTime.
 */
private long freestarttime = 0;
/**
 * Elapsed ms since freestarttime divided by frames decoded; caps the reported average latency.
 */
private int avgDelayTime = 0;

/**
 * Receives the measured latency through setCaseDelay from message 2, which calls it only while the
 * fragment is visible.
 */
private CastCheckFragment castCheckFragment = new CastCheckFragment();

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fullscreen);
    initCastView();
    Logger.d(TAG, "onCreate");
    // The fragment is added on first creation; a restored one is reused.
    if (savedInstanceState == null) {
        getSupportFragmentManager().beginTransaction().add(R.id.ac_conatienr, castCheckFragment).commit();
    } else {
        castCheckFragment = (CastCheckFragment) getSupportFragmentManager().findFragmentById(R.id.ac_conatienr);
    }
}


@Override
protected void onDestroy() {
    super.onDestroy();
    Logger.d(TAG, "destory  --    end");

}


/**
 * Binds the views and wires the four pacing buttons; the buttons start disabled and message 0
 * enables them once a surface exists.
 */
private void initCastView() {
    findViewById(R.id.fullscreen_content_controls);
    mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
    mTextureView = (TextureView) findViewById(R.id.texture_view);
    mSurfaceView.setVisibility(View.VISIBLE);
    mTextureView.setVisibility(View.GONE);
    // surfaceCreated on this callback is what triggers the first automatic check.
    mSurfaceView.getHolder().addCallback(callback);
    mFrame = (TextView) findViewById(R.id.textView1);
    mButton = (Button) findViewById(R.id.dummy_button);
    mButton1 = (Button) findViewById(R.id.dummy_button1);
    mButton2 = (Button) findViewById(R.id.dummy_button2);
    mButton3 = (Button) findViewById(R.id.dummy_button3);
    // Application context kept for the file paths and package lookups made from worker threads.
    mContext = getApplicationContext();
    mCb = (CheckBox) findViewById(R.id.checkBox1);
    mButton.setOnClickListener(mPlayListener);
    mButton1.setOnClickListener(mPlayListener1);
    mButton2.setOnClickListener(mPlayListener2);
    mButton3.setOnClickListener(mPlayListener3);
    setButtonEnable(false);
}

private void setButtonEnable(boolean isEnable) {
    mButton.setEnabled(isEnable);
    mButton1.setEnabled(isEnable);
    mButton2.setEnabled(isEnable);
    mButton3.setEnabled(isEnable);
}

/**
 * Lifecycle of the visible SurfaceView: creation stores its Surface and posts message 0, size
 * changes update mW/mH, and destruction only logs.
 */
private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "SurfaceHolder Created");
        holder.setKeepScreenOn(true);
        mSurface = holder.getSurface();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Logger.d(TAG, "video SurfaceHolder Size Changed to " + width + "x" + height);
        mW = width;
        mH = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "SurfaceHolder Destroyed");
    }
};

@Override
protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
}

@Override
protected void onStart() {
    super.onStart();
    mStopDownload = false;
    // Back in the foreground the check restarts only if none has begun and a surface already
    // exists; isCheck returns to false only when a download is abandoned through mStopDownload.
    if (!isCheck && mSurface != null) {
        mHandler.sendEmptyMessage(0);
    }
}

@Override
protected void onStop() {
    Logger.d(TAG, "onStop");
    super.onStop();
    // Stopping ends the decode loops and the download; the threads are also interrupted, which
    // makes any Thread.sleep in them throw, and the status text is cleared on screen.
    mStop = true;
    mStopDownload = true;
    if (listenerThread != null) {
        listenerThread.interrupt();
        mOutText = "";
        mHandler.sendEmptyMessage(2);
    }
    if (mListenerThreadTest != null) {
        mListenerThreadTest.interrupt();
    }
}

/**
 * Output loop run on its own thread once the first input is queued: it dequeues decoded buffers
 * with a 10 ms timeout, renders each to the surface and updates the latency and rate counters
 * until mStop is set.
 */
private void drawFrame() {
    Logger.d(TAG, "started drawFrame...");
    mHasRender = true;
    long timeoutUs = 10000;
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    while (true) {
        if (mStop) {
            break;
        }
        try {
            int index;
            index = mDecoder.dequeueOutputBuffer(info, timeoutUs);
            // A replaced output buffer array is stored in outputBuffers.
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mDecoder.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Logger.d(TAG, "MediaCodec outputformat Changed  "
                        + mDecoder.getOutputFormat());
                mW = 1920;
                mH = 1080;
                mHandler.sendEmptyMessage(1);
            } else if (index >= 0) {
                // Passing true renders the buffer to the configured surface before it goes back to
                // the codec.
                mDecoder.releaseOutputBuffer(index, true);
                if (mCountOut < mFramePts.length) {
                    // Turns the stored feed time into latency, taking frames to come out in feed
                    // order: fed at 200 ms and rendered at 260 ms after starttime gives 60.
                    mFramePts[mCountOut] = System.currentTimeMillis() - starttime - mFramePts[mCountOut];
                }
                mCountOut++;
                // Mean presentation spacing: a latest timestamp of 9,000,000 µs after 300 frames
                // gives 30000 µs, then 30 ms.
                mAvgFrame = (int) (info.presentationTimeUs / mCountOut);
                mAvgFrame /= 1000;
                // Elapsed ms since the first immediate feed per decoded frame, e.g. 12000 ms over
                // 400 frames gives 30.
                avgDelayTime = (int) (System.currentTimeMillis() - freestarttime) / mCountOut;
            }
        } catch (NullPointerException e1) {
            Logger.w(TAG, e1);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                Logger.w(TAG, e);
            }
        } catch (IllegalStateException e2) {
            Logger.w(TAG, e2);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                Logger.w(TAG, e);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }
    Logger.d(TAG, "exited drawFrame...");
}

/**
 * Runs the decode benchmark on a worker thread. The file is a series of records, each a 4-byte
 * little-endian length followed by that many bytes; the first record holds the SPS and PPS, later
 * ones are frames. The result goes to mOutText through message 2, and message 0 follows after a
 * normal run and on every branch that sets NETFAILED or UNSUPPORT_CAST.
 */
private void renderToSurface1() {
    // Name of the first non-"OMX.google." AVC decoder, shown before decoding starts; empty if none
    // was found.
    String g = getAVCName();
    mCountOut = 0;
    mOutText = g;
    mHandler.sendEmptyMessage(2);
    byte[] iFrameLenArray = new byte[4];
    // One reusable 1 MiB buffer; any record longer than this is rejected.
    byte[] H264Format = new byte[1048576];
    RandomAccessFile rf = null;
    // Same path that downloadthread fills.
    File file = new File(mContext.getFilesDir().getAbsolutePath() + "/out1080.264");
    int count = 0;
    mFrameCount = 0;
    try {
        rf = new RandomAccessFile(file, "r");
    } catch (FileNotFoundException e) {
        Logger.w(TAG, e);
        return;
    } catch (Exception e) {
        Logger.w(TAG, e);
        return;
    }
    // 先读取4位
    try {
        rf.read(iFrameLenArray, 0, 4);
    } catch (IOException e1) {
        Logger.w(TAG, e1);
        try {
            rf.close();
        } catch (IOException e) {
            Logger.w(TAG, e);
        }
        mOutText = NETFAILED;
        mHandler.sendEmptyMessage(2);
        mHandler.sendEmptyMessage(0);
        return;
    } catch (Exception e) {
        Logger.w(TAG, e);

    }
    // Little-endian length: bytes 10 27 00 00 (hex) give 0x2710 = 10000; a set top bit in byte 3
    // makes the value negative, which the check below rejects.
    int iFrameLen = ((((iFrameLenArray[3] & 0xff) << 8 | (iFrameLenArray[2] & 0xff)) << 8) | (iFrameLenArray[1] & 0xff)) << 8
            | (iFrameLenArray[0] & 0xff);
    Logger.d(TAG, "iFrameLen=" + iFrameLen);
    if (iFrameLen < 0 || iFrameLen > H264Format.length) {
        try {
            rf.close();
        } catch (IOException e) {
            Logger.w(TAG, e);
        }
        mOutText = NETFAILED;
        mHandler.sendEmptyMessage(2);
        mHandler.sendEmptyMessage(0);
        return;
    }
    // 再读取iFrameLen
    try {
        rf.read(H264Format, 0, iFrameLen);
    } catch (IOException e) {
        Logger.w(TAG, e);
        mOutText = NETFAILED;
        mHandler.sendEmptyMessage(2);
        mHandler.sendEmptyMessage(0);
        return;
    } catch (Exception e) {
        Logger.w(TAG, e);
    }
    // 查找第二个起始码，分隔SPS与PPS
    int sps_pos = 1;
    // Starts at 1 so the start code at offset 0 is skipped, and the bound keeps sps_pos+3 inside
    // the record. For a 30-byte record whose second 00 00 00 01 sits at 14, csd-0 gets bytes 0–13
    // and csd-1 bytes 14–29; with no match in a record over five bytes, sps_pos ends at
    // iFrameLen-4.
    for (sps_pos = 1; sps_pos < iFrameLen - 4; sps_pos++) {
        if (H264Format[sps_pos] == 0 && H264Format[sps_pos + 1] == 0
                && H264Format[sps_pos + 2] == 0 && H264Format[sps_pos + 3] == 1) {
            break;
        }
    }
    int pps_sizes = iFrameLen - sps_pos;

    MediaFormat decoderFormat = null;//编码信息

    try {
        // Created by MIME type, so the platform picks the decoder, which need not be the one named
        // by getAVCName.
        mDecoder = MediaCodec.createDecoderByType("video/avc");
    } catch (IOException e1) {
        Logger.w(TAG, e1);
        mOutText = UNSUPPORT_CAST;
        mHandler.sendEmptyMessage(2);
        mHandler.sendEmptyMessage(0);
        return;
    } catch (Exception e) {
        Logger.w(TAG, e);
    }
    Logger.d(TAG, "createDecoderByType");
    // The checkbox sets the declared size (unchecked 1080p, checked 720p), and the same choice
    // labels the result text.
    if (!mCb.isChecked()) {
        decoderFormat = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
    } else {
        decoderFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720);
    }
    // csd-0 and csd-1 carry the SPS and PPS split found above, so the decoder has its
    // configuration before any frame arrives.
    decoderFormat.setByteBuffer("csd-0", ByteBuffer.wrap(H264Format, 0, sps_pos));
    decoderFormat.setByteBuffer("csd-1", ByteBuffer.wrap(H264Format, sps_pos, pps_sizes));
    int realTime = 1;
    // Both keys are set to 1 to ask for low-latency decoding.
    decoderFormat.setInteger("low-latency", realTime);
    decoderFormat.setInteger("vdec-lowlatency", realTime);
    try {
        mDecoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // mSurface is the render target, so frames appear on screen through
        // releaseOutputBuffer(index, true) in drawFrame.
        mDecoder.configure(decoderFormat, mSurface, null, 0);
        mDecoder.start();
    } catch (Exception e) {
        Logger.w(TAG, e);
        try {
            rf.close();
        } catch (IOException e1) {
            Logger.w(TAG, e1);
        }
        releaseDecoder();
        mOutText = UNSUPPORT_CAST;
        mHandler.sendEmptyMessage(2);
        mHandler.sendEmptyMessage(0);
        return;
    }
    try {
        Thread.sleep(300);
    } catch (Exception e2) {
        Logger.w(TAG, e2);
    }
    Logger.d(TAG, "start ok");
    try {
        // Input buffer array indexed by dequeueInputBuffer results in the feeding loop; a codec
        // that cannot provide it is reported as unsupported.
        inputBuffers = mDecoder.getInputBuffers();
    } catch (IllegalStateException e) {
        Logger.w(TAG, e);
        try {
            rf.close();
        } catch (Exception e1) {
            Logger.w(TAG, e1);
        }
        try {
            mDecoder.stop();
        } catch (Exception e3) {
            Logger.w(TAG, e3);
        }
        try {
            mDecoder.release();
            mDecoder = null;
        } catch (Exception e3) {
            Logger.w(TAG, e3);
        }
        mOutText = UNSUPPORT_CAST;
        mHandler.sendEmptyMessage(2);
        mHandler.sendEmptyMessage(0);
        return;
    } catch (Exception e2) {
        Logger.w(TAG, e2);
        return;
    }
    boolean firstFeed = true;
    mStop = false;
    boolean drawThreadStarted = false;
    int inputBufferCount = 0;
    long pts = 0;
    // Time zero for pts and for the feed times in mFramePts.
    starttime = System.currentTimeMillis();
    // Each pass reads one record, waits for an input buffer, copies the record in, records its
    // feed time and queues it with pts in µs; end of file, a bad length or a codec error sets
    // mStop, which also ends drawFrame.
    while (!mStop) {
        try {
            count = rf.read(iFrameLenArray, 0, 4);
            if (count < 0) {
                mStop = true;
                break;
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            try {
                rf.close();
            } catch (Exception e1) {
                Logger.w(TAG, e1);
            }
            mStop = true;
            break;
        }
        int iFrameLen1 = ((((iFrameLenArray[3] & 0xff) << 8 | (iFrameLenArray[2] & 0xff)) << 8) | (iFrameLenArray[1] & 0xff)) << 8
                | (iFrameLenArray[0] & 0xff);
        if (iFrameLen1 < 0 || iFrameLen1 > H264Format.length) {
            mStop = true;
            break;
        }
        try {
            count = rf.read(H264Format, 0, iFrameLen1);
            if (count < 0) {
                mStop = true;
                break;
            } else {
                if (iFrameLen1 > count) {
                    // A short read is followed by one more read for the remainder.
                    rf.read(H264Format, count, (iFrameLen1 - count));
                }
            }
        } catch (IOException e1) {
            Logger.w(TAG, e1);
            mStop = true;
            break;
        } catch (Exception e1) {
            Logger.w(TAG, e1);
            break;
        }
        try {
            //获取输入buff
            int inputBufIndex = mDecoder.dequeueInputBuffer(5 * 1000000);
            if (inputBufIndex >= 0) {
                //put数据到缓冲区
                ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
                inputBuffer.clear();
                inputBuffer.put(H264Format, 0, iFrameLen1);
                //解除引用该buffer
                pts = (int) (System.currentTimeMillis() - starttime);
                if (inputBufferCount < mFramePts.length) {
                    mFramePts[inputBufferCount] = pts;
                }
                mDecoder.queueInputBuffer(inputBufIndex, 0, iFrameLen1, pts * 1000, 0);
                // freestarttime is taken only on this branch, just after the first input is
                // queued.
                if (inputBufferCount == 0) {
                    freestarttime = System.currentTimeMillis();
                }
                inputBufferCount++;
                // feedDelay paces input only on this path; the waiting path below queues without
                // it.
                if (feedDelay > 0) {
                    try {
                        Thread.sleep(feedDelay);
                    } catch (Exception e2) {
                        Logger.w(TAG, e2);
                    }
                }
            } else {
                // No buffer within 5 s: sleep 16 ms (1000/60 in integer math) and ask again until
                // one frees.
                while (inputBufIndex < 0) {
                    try {
                        Thread.sleep(1000 / 60);
                    } catch (Exception e2) {
                        Logger.w(TAG, e2);
                        mStop = true;
                        break;
                    }
                    inputBufIndex = mDecoder.dequeueInputBuffer(5 * 1000000);
                }

                //put数据到缓冲区
                ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
                inputBuffer.clear();
                inputBuffer.put(H264Format, 0, iFrameLen1);
                //解除引用该buffer
                pts = (int) (System.currentTimeMillis() - starttime);
                if (inputBufferCount < mFramePts.length) {
                    mFramePts[inputBufferCount] = pts;
                }
                mDecoder.queueInputBuffer(inputBufIndex, 0, iFrameLen1, pts * 1000, 0);
                inputBufferCount++;
                Logger.d(TAG, "timeout Feed H264 Frame With Size = " + iFrameLen1 + ",Count = " + inputBufferCount + ", pts = " + pts * 1000);


            }
        } catch (Exception e1) {
            Logger.w(TAG, e1);
            mStop = true;
            break;
        }

        // drawFrame is started once, after the first frame is queued, and runs until mStop is set.
        if (firstFeed) {
            firstFeed = false;
            if (!drawThreadStarted) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        drawFrame();
                    }
                };
                thread.start();
                drawThreadStarted = true;
            }
        }
    }
    try {
        // Waits 100 ms, letting drawFrame release remaining outputs before the counts are read.
        Thread.sleep(100);
    } catch (Exception e1) {
        Logger.w(TAG, e1);
    }
    // Decoded frames per second over the feeding time: 600 frames with a last pts of 20000 ms
    // gives 30 fps; a pts of zero leaves the raw count.
    double fps = mCountOut;
    fps *= 1000;
    if (pts != 0) {
        fps /= pts;
    }
    double avg = 0;
    // Average of the stored latencies, limited to the first 300 frames.
    int ptsCount = Math.min(mCountOut, mFramePts.length);
    for (int i = 0; i < ptsCount; i++) {
        avg += mFramePts[i];
    }
    avg /= ptsCount;
    // If frames remain undecoded the feed sleep is added, and a result more than 50 ms above
    // avgDelayTime is replaced by it: 80 + 15 = 95 against 40 becomes 40.
    if (inputBufferCount > mCountOut) {
        avg += feedDelay;
    }
    if (avg - avgDelayTime > 50) {
        avg = avgDelayTime;
    }
    // Result format is "N fps(...), feed F,decode D,avg: A,buf B,M,"; message 2 relies on the
    // "avg: A" piece being comma-delimited with one space.
    if (!mCb.isChecked()) {
        mOutText = (int) fps + "fps(1080p), feed " + inputBufferCount + ",decode "
                + mCountOut + "," + "avg: " + (int) avg + ",buf " + (inputBufferCount - mCountOut) + "," + mAvgFrame + ",";

    } else {
        mOutText = (int) fps + "fps(720p), feed " + inputBufferCount + ",decode "
                + mCountOut + "," + "avg: " + (int) avg + ",buf " + (inputBufferCount - mCountOut) + "," + mAvgFrame + ",";
    }

    mHandler.sendEmptyMessage(2);
    try {
        rf.close();
    } catch (Exception e) {
        Logger.w(TAG, e);
    }
    try {
        mDecoder.stop();
    } catch (Exception e) {
        Logger.w(TAG, e);
    }
    try {
        mDecoder.release();
    } catch (Exception e) {
        Logger.w(TAG, e);
    }
    mDecoder = null;
    // Message 0 re-enables the buttons; isCheck is already true, so no automatic run starts again.
    mHandler.sendEmptyMessage(0);
}

/**
 * Releases the codec without stopping it, tolerating a null or failing decoder, and always clears
 * the field.
 */
private void releaseDecoder() {
    try {
        if (mDecoder != null) {
            mDecoder.release();
        }
    } catch (Exception e) {
        Logger.w(TAG, e);
    }
    mDecoder = null;
}

/**
 * Finds the first AVC decoder, skipping encoders and codecs whose name starts with "OMX.google.";
 * returns "" when none is found or below Jelly Bean. Lollipop and later use a MediaCodecList
 * instance, older levels the static index API.
 */
private String getAVCName() {
    String name = "";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
            MediaCodecList mcl;
            mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] mediaCodecInfos = mcl.getCodecInfos();
            boolean foundCodec = false;
            int index = 0;
            for (int j = 0, n = mediaCodecInfos.length; j < n; ++j) {
                if (mediaCodecInfos[j].isEncoder() ||
                        mediaCodecInfos[j].getName().startsWith("OMX.google.")) {
                    continue;
                }
                String[] types = mediaCodecInfos[j].getSupportedTypes();
                // Reset for each codec, so after the loop it is true only if this codec matched
                // and the outer loop broke.
                foundCodec = false;
                for (int i = 0; i < types.length; i++) {
                    if (types[i].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        foundCodec = true;
                        index = j;
                    }
                }
                if (foundCodec) {
                    break;
                }
            }
            if (foundCodec) {
                name = mediaCodecInfos[index].getName();
            } else {
                name = "";
            }
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, e);
            // Fallback asks the platform for any decoder of 1280x720 AVC and discards the
            // "OMX.google." ones.
            MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
            name = mcl.findDecoderForFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720));
            if (name == null) {
                name = "";
            } else if (name.startsWith("OMX.google.")) {
                name = "";
            }
        } catch (NoClassDefFoundError e) {
            Logger.w(TAG, e);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        try {
            boolean foundCodec = false;
            int index = 0;
            int number = MediaCodecList.getCodecCount();
            for (index = 0; index < number; index++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(index);
                if (mediaCodecInfo.isEncoder() ||
                        mediaCodecInfo.getName().startsWith("OMX.google.")) {
                    continue;
                } else {
                    String[] types = mediaCodecInfo.getSupportedTypes();
                    for (int i = 0; i < types.length; i++) {
                        if (types[i].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                            foundCodec = true;
                            break;
                        }
                    }
                    if (foundCodec) {
                        break;
                    }
                }
            }
            if (foundCodec) {
                name = MediaCodecList.getCodecInfoAt(index).getName();
            } else {
                name = "";
            }
        } catch (NoClassDefFoundError e) {
            Logger.w(TAG, e);
        }
    }
    return name;
}

/**
 * Returns this app's Linux uid from its ApplicationInfo, or -1 if the lookup throws.
 */
public int getID() {
    ApplicationInfo ai;
    try {
        ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        return ai.uid;
    } catch (Exception e) {
        Logger.w(TAG, e);
        return -1;
    }
}


/**
 * Buffer arrays from getInputBuffers and getOutputBuffers, indexed by the dequeue results.
 */
private ByteBuffer[] inputBuffers;
private ByteBuffer[] outputBuffers;
/**
 * Threads interrupted by onStop: the download thread and the decode thread.
 */
private Thread listenerThread;
private Thread mListenerThreadTest;

/**
 * Created on the main thread, so messages posted from worker threads run here, where views may
 * change. Values: 0 enables buttons and starts the first automatic check, 2 shows mOutText and
 * forwards the average latency, 3 starts the decode thread, 4 shows download progress or results.
 * Nothing runs once the activity is finishing.
 */
public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                Logger.d(TAG, "msg=" + msg);
                setButtonEnable(true);
                Logger.d(TAG, "mOutText  0  start_check");
                // isCheck is set before the thread starts, so later message 0 posts only re-enable
                // the buttons.
                if (!isCheck && (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)) {
                    isCheck = true;
                    setButtonEnable(false);
                    feedDelay = 15;
                    listenerThread = new Thread() {
                        @Override
                        public void run() {
                            downloadthread(true);
                        }
                    };
                    listenerThread.start();
                }
                break;
            case 2:
                mFrame.setText(mOutText);
                Logger.d(TAG, "mOutText  2  " + mOutText);
                if (mOutText.contains("avg")) {
                    // For ",avg: 42,buf" the piece "avg: 42" splits on its space into "avg:" and
                    // "42", and "42" goes to the fragment.
                    String[] texts = mOutText.split(",");
                    if (texts != null && texts.length > 0) {
                        for (int i = 0; i < texts.length; i++) {
                            String text = texts[i];
                            if (!TextUtils.isEmpty(text) && text.contains("avg")) {
                                String[] fps = text.split(" ");
                                if (fps != null && fps.length > 1) {
                                    String f = fps[1];
                                    Logger.d(TAG, "mOutText  avg  " + f);
                                    if (castCheckFragment != null) {
                                        if (castCheckFragment.isVisible()) {
                                            castCheckFragment.setCaseDelay(f);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                if (NETFAILED.equals(mOutText)) {
                }else if(UNSUPPORT_CAST.equals(mOutText)){

                }
                break;
            case 3:
                // The buttons stay disabled until renderToSurface1 posts message 0.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    setButtonEnable(false);
                    mListenerThreadTest = new Thread() {
                        @Override
                        public void run() {
                            try {
                                renderToSurface1();
                            } catch (Exception e) {
                                Logger.w(TAG, e);
                            } catch (NoClassDefFoundError e) {
                                Logger.w(TAG, e);
                            }
                        }
                    };
                    mListenerThreadTest.start();
                }

                break;
            case 4:
                mFrame.setText(mOutText);
                Logger.d(TAG, "mOutText 4  " + mOutText);
                if (NETFAILED.equals(mOutText)) {
                } else if (UNSUPPORT_CAST.equals(mOutText)) {

                }
                break;
            default:
                break;
        }

    }
};

/**
 * Downloads uri into file in up to three attempts and returns the byte count, or 0 when the result
 * is judged incomplete. Only 200 and 206 responses are read, and gzip bodies are unpacked as they
 * stream; progress goes out through message 4 every 512 KiB, and the final "total->bytes" text at
 * the end.
 */
public long download(String uri, File file, boolean isBreakpointResume) {
    long fs = 0;
    long totalSize = 0;
    int attempt = 0;
    boolean isRetry = false;
    // Without resume the old file is removed and the stream opened in overwrite mode; with resume
    // it appends.
    if (!isBreakpointResume && file.exists() && file.isFile()) {
        file.delete();
    }
    do {
        attempt++;
        isRetry = false;
        long startTime = System.currentTimeMillis();
        HttpURLConnection httpConn = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(uri);

            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setUseCaches(false);
            httpConn.setConnectTimeout(5 * 1000);
            httpConn.setReadTimeout(5 * 1000);
            httpConn.setRequestMethod("GET");

            // 响应码不是200/206时不读取数据，直接结束本次尝试
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK
                    || httpConn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                is = httpConn.getInputStream();

                // getContentLength gives -1 when the length is unknown, which turns off the size
                // check below.
                totalSize = httpConn.getContentLength();

                String gzip = httpConn.getContentEncoding();
                if (gzip != null && httpConn.getContentEncoding().equals("gzip")) {
                    is = new GZIPInputStream(is);
                }

                try {
                    fos = new FileOutputStream(file, isBreakpointResume);
                } catch (Exception e) {
                    Logger.w(TAG, e);
                    continue;
                }
                byte[] buff = new byte[8192];
                int readSize = 0;
                int intervalSize = 0;
                while (!mStopDownload && (readSize = is.read(buff, 0, buff.length)) > 0) {
                    Logger.d(TAG, "readSize =" + readSize);
                    fs += readSize;
                    fos.write(buff, 0, readSize);
                    intervalSize += readSize;
                    // Every 512 KiB written, speed is bytes per ms: 1048576 bytes in 2000 ms gives
                    // 524, shown as KBps.
                    if (intervalSize / (512 * 1024) >= 1) {
                        intervalSize = 0;
                        long nSystemCurrentTime = System.currentTimeMillis();
                        double T = (double) fs / (nSystemCurrentTime - startTime);
                        mOutText = totalSize + "->" + fs + "(" + (int) T + "KBps)";
                        mHandler.sendEmptyMessage(4);
                    }
                }
                fos.flush();
                // Zero marks failure: nothing read, or a known length that differs from the bytes
                // written; gzip bodies are exempt because their declared length is that of the
                // compressed data.
                if (fs <= 0 || (totalSize >= 0 && !"gzip".equals(gzip) && totalSize != fs)) {
                    fs = 0;
                }
            }
        } catch (NullPointerException e) {
            Logger.w(TAG, e);
        } catch (IOException e) {
            Logger.w(TAG, e);
            fs = 0;
            if (mStopDownload) {
                break;
            }
            isRetry = true;
            continue;
        } catch (Exception e) {
            Logger.w(TAG, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
            }
        }
        // With a connection, the loop ends here after disconnecting unless isRetry is set.
        if (httpConn != null) {
            httpConn.disconnect();
            if (!isRetry) {
                break;
            }
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                Logger.w(TAG, e);
                break;
            }
            if (mStopDownload) {
                break;
            }
            isRetry = false;
        } else if (fs > 0) {
            break;
        }

    } while (attempt < 3);

    // Final status is "total->bytes", e.g. "5000000->5000000".
    mOutText = totalSize + "->" + fs;
    mHandler.sendEmptyMessage(4);
    return fs;
}


/**
 * Each of the four buttons sets its own feed pacing (this one 30 ms, the others 5, 10 and 15) and
 * reruns the check; downloadthread goes straight to decoding when the file is already present.
 */
private View.OnClickListener mPlayListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        feedDelay = 30;
        listenerThread = new Thread() {
            @Override
            public void run() {
                downloadthread(true);
            }
        };
        listenerThread.start();
    }
};

/**
 * Set when the automatic check starts; cleared only when a download is abandoned, so onStart can
 * begin again.
 */
private boolean isCheck = false;

/**
 * Ensures the sample file exists, then posts message 3 to decode it. A missing file is fetched
 * from the URL in the system property elrotor.sample.url, or from the built-in default; a stopped
 * download deletes the partial file, and a result of 1 byte or less deletes it and reports
 * NETFAILED through messages 0 and 4.
 */
private void downloadthread(boolean download) {
    File file = new File(mContext.getFilesDir().getAbsolutePath() + "/out1080.264");
    if (!file.exists()) {
        file.setReadable(true, false);
        file.setWritable(true, false);
        long fs = download(
                System.getProperty("elrotor.sample.url", "http://cdn.media-sample.example/out/out1080.264"), file, false);
        Logger.d(TAG, "fs = " + fs);
        if (mStopDownload) {
            file.delete();
            isCheck = false;
        } else if (fs > 1) {
            mHandler.sendEmptyMessage(3);
        } else {
            file.delete();
            mOutText = NETFAILED;
            mHandler.sendEmptyMessage(0);
            mHandler.sendEmptyMessage(4);
        }
    } else {
        mHandler.sendEmptyMessage(3);
    }

}

private View.OnClickListener mPlayListener1 = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        feedDelay = 5;
        listenerThread = new Thread() {
            @Override
            public void run() {
                downloadthread(true);
            }
        };
        listenerThread.start();
    }
};

private View.OnClickListener mPlayListener2 = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        feedDelay = 10;
        listenerThread = new Thread() {
            @Override
            public void run() {
                downloadthread(true);
            }
        };
        listenerThread.start();
    }
};

private View.OnClickListener mPlayListener3 = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        feedDelay = 15;
        listenerThread = new Thread() {
            @Override
            public void run() {
                downloadthread(true);
            }
        };
        listenerThread.start();
    }
};


/**
 * Wraps the texture in a Surface for the decoder, centres the view at the given size and posts
 * message 0, as surfaceCreated does.
 */
@Override
public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    mTextureView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    mSurface = new Surface(surface);
    mHandler.sendEmptyMessage(0);
    mW = width;
    mH = height;
    Logger.d(TAG, "onSurfaceTextureAvailable Created");
}

@Override
public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    Logger.d(TAG, "onSurfaceTextureSizeChanged " + width + "," + height);
    mButton.setEnabled(false);
}

@Override
public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    Logger.d(TAG, "onSurfaceTextureDestroyed Destroyed");
    // Returning true lets the TextureView release the SurfaceTexture itself.
    return true;
}

@Override
public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    // Called for each new frame on the texture; counts them and shows the total.
    mFrameCount++;
    mFrame.setText("Out Frame Count: " + mFrameCount);
}

/**
 * Status texts for a failed download and for an unsupported decoder; renderToSurface1 and
 * downloadthread set them, and the handler compares mOutText against them.
 */
private String NETFAILED = "请联网后重试！";
private String UNSUPPORT_CAST = "不支持屏幕同屏功能";

@Override
protected void initView() {

}
}
