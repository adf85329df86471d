/*
 * Wraps a native mirroring decoder behind the player interface: the constructor packs device,
 * session and preference settings into an ordered array and gets back a native handle, and later
 * calls (prepare, start, pause, stop, surface, volume, size and statistics queries) pass that
 * handle to the native side. Native events come back through onNotifyFromNative, which posts them
 * to a main-looper handler, and processMessage updates mPlayState and fires the registered
 * listeners for those codes. Decoded audio and video frames come back through the two frame
 * callbacks and go either to the session's frame callback or, for video, to the current player
 * view. mPlayState moves 0 → 1 (prepareAsync) → 2 (prepared event) → 3 (start) or 4 (pause) → 6
 * (stop), and becomes -1 on an error event.
 */
package com.hpplay.sdk.sink.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.player.PlayerView;
import com.hpplay.sdk.sink.connection.ConnectionInfo;
import com.hpplay.sdk.sink.device.DeviceInfo;
import com.hpplay.sdk.sink.feature.AudioFrame;
import com.hpplay.sdk.sink.feature.VideoFrame;
import com.hpplay.sdk.sink.mirror.ding.DingEntrance;
import com.hpplay.sdk.sink.mirror.youme.YoumeEntrance;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.MirrorUtils;

/**
 * Mirror类型播放器，解码在底层进行
 * 使用时可以调用 setDisplay 或者 setSurface 传入 Surface
 */
public class MirrorPlayer implements IZenlerenPlayer {
	private static final String TAG = "MirrorPlayer";

	/**
	 * Values of what in messages posted by onNotifyFromNative; processMessage acts on these four
	 * and only logs any other value.
	 */
	private static final int WHAT_MEDIA_PREPARED = 1;
	private static final int WHAT_MEDIA_SET_VIDEO_SIZE = 2;
	private static final int WHAT_MEDIA_ERROR = 100;
	private static final int WHAT_MEDIA_INFO = 200;

	/**********************************************
	 * decoder type
	 *********************************************/
	public static final int MEDIACODEC = 31;
	public static final int DECODE_FFMPEG = 33;
	public static final int DECODE_SOFTDECODE = 34;
	public static final int MIRROR_AUDIO = 35;
	public static final int ALLWINNER = 41;
	public static final int ALLWINNER_19 = 42;
	public static final int HISI_SYSTEM = 51;
	public static final int HISI_SYSTEM_19 = 52;
	public static final int HISI_SYSTEM_3798M = 53;
	public static final int HISI_USER_HPPLAY = 54;
	public static final int HISI_USER_HISI = 55;

	/**********************************************
	 * delay type
	 *********************************************/
	public static final int DELAY_NET = 0;
	public static final int DELAY_DECODE = 1;

	/**********************************************
	 * frame handle type
	 *********************************************/
	public static final int MIRROR_FRAME_DEFAULT = 0;
	public static final int MIRROR_FRAME_H264_AND_PCM_WITHOUT_RENDER = 1;
	public static final int MIRROR_FRAME_YUV_AND_PCM = 2;
	public static final int MIRROR_FRAME_H264_AND_AAC = 3;
	public static final int MIRROR_FRAME_YUV_AND_AAC = 4;
	public static final int MIRROR_FRAME_ONLY_AAC = 5;
	public static final int MIRROR_FRAME_H264_AND_PCM_WITH_RENDER = 6;

	/**********************************************
	 * error code
	 *********************************************/

	/*
	 * key frame missing error
	 */
	public static final int ERROR_FRAME_ACQUIRE_FAILED = 29;

	/*
	 * Media codec error
	 */
	public static final int ERROR_CODEC_CREATE_FAILED = 21;
	public static final int ERROR_CODEC_FORMAT_FAILED = 22;
	public static final int ERROR_CODEC_SOFT_GOOGLE = 23;
	public static final int ERROR_CODEC_CONFIGURE_FAILED = 24;
	public static final int ERROR_CODEC_START_FAILED = 25;
	public static final int ERROR_CODEC_FIRSTOPT_FAILED = 26;
	public static final int ERROR_CODEC_INPUT_FAILED = 27;
	public static final int ERROR_CODEC_OUTPUT_FAILED = 28;

	/*
	 * hisi error
	 */
	public static final int ERROR_HISILIB_LOAD_FAILED = 61;
	public static final int ERROR_HISI_SPS_FAILED = 62;
	public static final int ERROR_HISI_PLAY_FAILED = 63;
	public static final int ERROR_ALLWINNERLIB_LOAD_FAILED = 81;
	public static final int ERROR_ALLWINNER_SPS_FAILED = 82;

	/*
	 * audiotrack error
	 */
	public static final int ERROR_AUDIOTRACK_ENV_FAILED = 41;
	public static final int ERROR_AUDIOTRACK_CREATE_FAILED = 42;
	public static final int ERROR_AUDIOTRACK_PLAY_FAILED = 43;
	public static final int ERROR_AUDIOTRACK_BUFFER_FAILED = 44;

	/**********************************************
	 * info code
	 *********************************************/
	/*
	 * media info lag
	 */
	public static final int MEDIA_INFO_LAG = 700;

	/*
	 * media info decode
	 */
	public static final int MEDIA_INFO_FIRST_DECODE = 11;
	public static final int MEDIA_INFO_DECODE_FAILED = 400;
	/**
	 * Shares the value 21 with ERROR_CODEC_CREATE_FAILED; which one is meant depends on whether it
	 * arrives as arg1 of an error message or of an info message.
	 */
	public static final int MEDIA_INFO_CODEC_CREATE_FAILED = 21;
	public static final int MEDIA_INFO_SOFT_DECODE = 900;
	public static final int MEDIA_INFO_HISI_SURFACE = 20001;

	/*
	 * media decode lag
	 */
	public static final int MEDIA_DECODE_LAG = 800;

	/**********************************************
	 * play state
	 *********************************************/
	protected int mPlayState = 0;
	private OutParameters mPlayInfo;

	/**********************************************
	 * handler
	 *********************************************/
	private Handler mHandler;
	protected Context mContext;

	/**********************************************
	 * volume
	 *********************************************/
	public static final int MAX_MIRROR_VOLUME = 0x10000; // 镜像最大音量值
	private Session mSession = Session.getInstance();
	private boolean mIsMute = false;

	/**
	 * Handle returned by the native create call and passed to every context-based native call;
	 * stop sets it back to 0, so calls made after stop pass 0.
	 */
	private long mNativeCtx = 0;
	/**
	 * Last error code (arg1) received in an error message; release reads it to decide whether to
	 * clear the native frame store.
	 */
	private int mError = 0;

	protected MirrorPlayer() {
		mPlayState = 0;
	}

	public MirrorPlayer(Context context, OutParameters info) {
		SinkLog.i(TAG, "MirrorPlayer will create");
		this.mContext = context;
		mPlayInfo = info;

		mPlayState = 0;
		// Bound to the main looper, so messages posted by onNotifyFromNative are queued on the
		// main thread whichever thread posts them. The settings array below is read by position,
		// so adding, removing or reordering entries changes what the native side receives. The
		// frameHandleType entry is also stored into info, where the frame callbacks read it back.
		// The connection entry is an empty string when not connected, and the audio-track entry is
		// 1 when AudioTrack is not supported.
		mHandler = new Handler(Looper.getMainLooper(), new HandlerCallback(this));

		// settings are passed to native in a fixed order
		mNativeCtx = _create(new Object[]{
				MirrorParams.create(context, info),
				Build.VERSION.SDK_INT,
				mSession.getDecodeType(),
				info.sessionID,
				DeviceInfo.getChipType(),
				DeviceInfo.isCodecSupported(context) ? 1 : 0,
				DeviceInfo.isLowLatency() ? 1 : 0,
				DeviceInfo.isAsyncCodec() ? 1 : 0,
				DeviceInfo.getVideoCodecType(info),
				DeviceInfo.getAudioCodecType(info),
				DeviceInfo.getDisplayType(mContext),
				info.protocol,
				info.frameHandleType = MirrorUtils.getFrameHandleType(),
				ConnectionInfo.isConnected(mContext) ? ConnectionInfo.getConnectionName(mContext) : "",
				!DeviceInfo.isAudioTrackSupported() ? 1 : 0,
				Preference.getInstance().getNativeDebugFlag(),
				Preference.getInstance().getNativeDumpFlag(),
				Preference.getInstance().getNativeLogFlag(),
				DeviceInfo.getDebugLevel()
		});
	}

	public void setFrameData(int mirrorType, byte[] bytes, int len, long timestamp) {
		// Uses the session ID of the current mPlayInfo; the native input call is keyed by session
		// ID rather than by the native handle, so it does not depend on mNativeCtx.
		setFrameData(mPlayInfo.sessionID, mirrorType, bytes, len, timestamp);
	}

	private void setFrameData(String sessionID, int mirrorType, byte[] bytes, int len, long timestamp) {
		_setFrameData(sessionID, mirrorType, bytes, len, timestamp);
	}

	/**
	 * Passes this player along with the settings; the returned value becomes mNativeCtx.
	 */
	private long _create(Object[] settings) { return MirrorNative.create(this, settings); }

	/**
	 * 底层打开线程，进行初始化
	 */
	private void _prepare(long nativeCtx) { MirrorNative.prepare(nativeCtx); }
	/**
	 * 底层开始解码
	 */
	private void _start(long nativeCtx) { MirrorNative.start(nativeCtx); }
	/**
	 * 底层停止解码线程
	 */
	private void _stop(long nativeCtx) { MirrorNative.stop(nativeCtx); }
	/**
	 * 底层设置surface
	 */
	private void _setSurface(long nativeCtx, Surface surface) { MirrorNative.setSurface(nativeCtx, surface); }
	/**
	 * 获取底层videowidth
	 */
	private int _getVideoWidth(long nativeCtx) { return MirrorNative.getVideoWidth(nativeCtx); }
	/**
	 * 获取底层videoheight
	 */
	private int _getVideoHeight(long nativeCtx) { return MirrorNative.getVideoHeight(nativeCtx); }
	/**
	 * 底层设置静音
	 */
	private void _mute(long nativeCtx, boolean mute) { MirrorNative.mute(nativeCtx, mute); }
	/**
	 * 底层暂停解码线程
	 */
	private int _pause(long nativeCtx) { return MirrorNative.pause(nativeCtx); }
	/**
	 * 底层获取fps，通过jni传到java层
	 */
	private long[] _getFps(long nativeCtx) { return MirrorNative.getFps(nativeCtx); }
	/**
	 * 底层获取延时数据，当参数为0时，delay为网络延迟，当参数为1时，delay为解码延迟
	 */
	private int _getDelay(long nativeCtx, int delayType) { return MirrorNative.getDelay(nativeCtx, delayType); }
	/**
	 * 底层设置音量
	 */
	private int _setVolume(long nativeCtx, int volume) { return MirrorNative.setVolume(nativeCtx, volume); }
	/**
	 * 底层清除帧数据
	 */
	private int _clearFrameStore(int frameStore) { return MirrorNative.clearFrameStore(frameStore); }
	/**
	 * 底层提供输入接口，通过jni把数据传到底层进行解码
	 */
	private void _setFrameData(String sessionID, int type, byte[] bytes, int len, long timestamp) { MirrorNative.setFrameData(sessionID, type, bytes, len, timestamp); }

	/**
	 * 底层通知事件，转到主线程处理
	 */
	public void onNotifyFromNative(int what, int arg1, int arg2) {
		SinkLog.i(TAG, "notify: what: " + what + " arg1: " + arg1 + " arg2: " + arg2);
		// obtainMessage takes a pooled message already targeted at mHandler; what, arg1 and arg2
		// are copied unchanged and interpreted later in processMessage.
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		mHandler.sendMessage(message);
	}

	/**
	 * 底层解码音频输出数据，通过jni传到java层输出
	 */
	public void onAudioFrameFromNative(byte[] data, int len, long timestamp) {
		// Frames go to the session callback only when one is set, playback is not stopped (state
		// 6) and mPlayInfo exists; otherwise the frame is only logged and dropped.
		if (mSession.frameCallback !=null && mPlayState != 6 &&
				mPlayInfo != null) {
			AudioFrame audioFrame = new AudioFrame();
			audioFrame.audioData = data;
			audioFrame.length = len;
			audioFrame.pts = timestamp;
			// The type follows the frame handle type chosen at construction: 3, 4 and 5 (the AAC
			// variants) give 2001, and any other, e.g. 2 (YUV and PCM), gives 2000.
			if (mPlayInfo.frameHandleType == MIRROR_FRAME_H264_AND_AAC
					|| mPlayInfo.frameHandleType == MIRROR_FRAME_YUV_AND_AAC
					|| mPlayInfo.frameHandleType == MIRROR_FRAME_ONLY_AAC) {
				audioFrame.type = 2001;
			} else {
				audioFrame.type = 2000;
			}
			mSession.getFrameCallback().onDecodedAudioFrame(mPlayInfo.getKey(), audioFrame);
		} else {
			SinkLog.w(TAG, "onAudioFrameFromNative something wrong! info: "
					+ "cb: " + mSession.frameCallback + " out:"
					+ System.identityHashCode(mPlayInfo) + " info: " + mPlayInfo
					+ " state: " + mPlayState);
		}
	}

	/**
	 * 底层解码视频输出数据，通过jni传到java层输出
	 */
	public void onVideoFrameFromNative(byte[] data, int len, long timestamp, int width, int height) {
		SinkLog.i(TAG, "onVideoFrameFromNative " + len);
		// Same guard as for audio; when it passes, the raw frame is wrapped with its size and
		// timestamp and typed 1000.
		if (mSession.frameCallback !=null && mPlayState != 6 &&
				mPlayInfo != null) {
			VideoFrame.RawData raw = new VideoFrame.RawData();
			raw.data = data;
			raw.length = len;
			raw.width = width;
			raw.height = height;
			raw.pts = timestamp;
			VideoFrame videoFrame = new VideoFrame();
			videoFrame.rawData = raw;
			videoFrame.type = 1000;
			mSession.getFrameCallback().onDecodedVideoFrame(mPlayInfo.getKey(), videoFrame);
		} else {
			// Without a usable callback, the frame is drawn into the business player view instead,
			// or ignored when no view exists.
			PlayerView view = BusinessManager.getInstance().getPlayerView();
			if (view == null) {
				SinkLog.i(TAG, "onVideoFrameFromNative ignore");
				return;
			}
			SinkLog.i(TAG, "onVideoFrameFromNative *** " + len);
			// Only the first len bytes are copied, into a new array of exactly that size, before
			// the view gets it.
			byte[] bytes = new byte[len];
			System.arraycopy(data, 0, bytes, 0, len);
			view.renderFrame(bytes);
		}
	}

	/**********************************************
	 * interface
	 *********************************************/
	@Override
	public void setDataSource(OutParameters info) {
		SinkLog.i(TAG, "setDataSource");
		// Replaces the parameters used for later frame input (session ID), plugin selection, frame
		// typing and release; the native context keeps the settings given at construction.
		mPlayInfo = info;
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		SinkLog.i(TAG, "setDisplay");
		// The surface goes to native first; then a plugin value of 1 or 2 starts rendering through
		// the matching entrance with this player, and any other value does nothing more.
		_setSurface(mNativeCtx, sh.getSurface());
		if (mPlayInfo.plugin == 1) {
			YoumeEntrance.getInstance().startRender(this, mPlayInfo);
		} else if (mPlayInfo.plugin == 2) {
			DingEntrance.getInstance().startRender(this, mPlayInfo);
		}
	}
	
	@Override
	public void setSurface(Surface surface) {
		SinkLog.i(TAG, "setSurface");
		// Same order as setDisplay, with the surface passed directly instead of taken from a
		// holder.
		_setSurface(mNativeCtx, surface);
		if (mPlayInfo.plugin == 1) {
			YoumeEntrance.getInstance().startRender(this, mPlayInfo);
		} else if (mPlayInfo.plugin == 2) {
			DingEntrance.getInstance().startRender(this, mPlayInfo);
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	@Override
	public int getVideoWidth() {
		return _getVideoWidth(mNativeCtx);
	}

	@Override
	public int getVideoHeight() {
		return _getVideoHeight(mNativeCtx);
	}

	@Override
	public boolean isPlaying() {
		// Only the started state counts; prepared, paused, stopped and error states all return
		// false.
		return mPlayState == 3; // started
	}

	@Override
	public void prepareAsync() {
		// Preparation is asynchronous: the state becomes prepared (2) only when the native side
		// later sends WHAT_MEDIA_PREPARED.
		mPlayState = 1; // preparing
		_prepare(mNativeCtx);
	}

	@Override
	public void reset() {
	}

	@Override
	public void release() {
		// Clears anything only after an ERROR_FRAME_ACQUIRE_FAILED (29) error; the frame store is
		// chosen by mPlayInfo.mimeType, and mNativeCtx is left as it is.
		if (mError == ERROR_FRAME_ACQUIRE_FAILED) {
			_clearFrameStore(mPlayInfo.mimeType);
		}
	}

	@Override
	public void seekTo(int msec) {
	}

	@Override
	public boolean start() {
		SinkLog.i(TAG, "start : " + mPlayInfo);
		// State becomes started before native decoding is asked to start.
		mPlayState = 3; // started
		//底层执行解码线程
		_start(mNativeCtx);
		BusinessEntity entity = BusinessManager.getInstance().getBusinessEntity();
		// While the business entity shows an agreement, audio is muted and mIsMute remembers it; a
		// later start without the agreement unmutes only if this player muted earlier.
		if (entity != null && entity.isAgreementShow()) {
			SinkLog.i(TAG, "agreementPausePlayer mute");
			mIsMute = true;
			_mute(mNativeCtx, true);
		} else if (mIsMute) {
			SinkLog.i(TAG, "agreementPausePlayer close mute");
			mIsMute = false;
			_mute(mNativeCtx, false);
		}
		return true;
	}

	@Override
	public boolean stop() {
		SinkLog.i(TAG, "stop");
		// Marks stopped first, so frame callbacks from native are dropped, then stops native
		// decoding and clears the handle.
		mPlayState = 6; // stopped
		_stop(mNativeCtx);
		mNativeCtx = 0;
		return true;
	}

	@Override
	public boolean pause() {
		SinkLog.i(TAG, "pause");
		BusinessEntity entity = BusinessManager.getInstance().getBusinessEntity();
		// Same agreement mute as in start, but pause never unmutes.
		if (entity != null && entity.isAgreementShow()) {
			SinkLog.i(TAG, "agreementPausePlayer mute");
			mIsMute = true;
			_mute(mNativeCtx, true);
		}
		// The native decoder is paused only when the device pause mode is nonzero; with mode 0,
		// only the Java state changes to paused (4).
		if (DeviceInfo.getPauseMode() != 0) {
			_pause(mNativeCtx);
		}
		mPlayState = 4; // paused
		return true;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		SinkLog.w(TAG, "setVolume leftVolume=" + leftVolume + " rightVolume=" + rightVolume);
		/* convert volume to mirror */
		/* 镜像范围为0～1 */
		if (MirrorUtils.compareFloat(0, leftVolume) == 0 && MirrorUtils.compareFloat(0, rightVolume) == 0) {
			// When both channels equal zero, as judged by compareFloat, volume 0 is sent.
			_setVolume(mNativeCtx, 0);
		} else {
			/* do convertion */

			int vol = (int) (leftVolume * MAX_MIRROR_VOLUME);
			// Only leftVolume is scaled, by 0x10000: e.g. 0.5 gives 32768 and 1.0 gives 65536; the
			// int cast truncates, so 0.00001 gives 0.
			SinkLog.w(TAG, "setVolume leftVolume volume=" + vol);
			_setVolume(mNativeCtx, vol);
		}
	}

	@Override
	public void updateVolume() {
	}

	@Override
	public boolean isLooping() {
		return false;
	}

	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public boolean setSpeed(float speed) {
		return false;
	}

	@Override
	public float getSpeed() {
		return 0.0f;
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public Object getTrackInfo() {
		return null;
	}

	/*
	 * get fps of video & audio
	 */
	public long[] getFps() {
		return _getFps(mNativeCtx);
	}

	/*
	 * get delay of video & audio
	 */
	public int getDelay(int decodeSync) {
		return _getDelay(mNativeCtx, decodeSync);
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	@Override
	public int getAudioSessionId() {
		// -1 signals that no audio session ID is exposed.
		return -1;
	}

	@Override
	protected void finalize() {
		SinkLog.i(TAG, "finalize");
		try {
			super.finalize();
		} catch (Throwable t) {
			SinkLog.w(TAG, t);
		}
	}

	/**
	 * Handles the what codes posted by onNotifyFromNative; only prepared and error messages change
	 * mPlayState, while size and info messages just pass arg1 and arg2 to their listeners.
	 */
	final void processMessage(Message msg) {
		SinkLog.i(TAG, "processMessage: " + msg.what);
		switch (msg.what) {
			case WHAT_MEDIA_PREPARED: {
				mPlayState = 2; // prepared
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(this);
				}
				break;
			}
			case WHAT_MEDIA_ERROR: {
				mPlayState = -1; // error
				// The error code is kept so release can react to a frame-acquire failure; arg2
				// goes only to the listener.
				mError = msg.arg1;
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(this, msg.arg1, msg.arg2);
				}
				break;
			}
			case WHAT_MEDIA_SET_VIDEO_SIZE: {
				if (mOnVideoSizeChangedListener != null) {
					mOnVideoSizeChangedListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);
				}
				break;
			}
			case WHAT_MEDIA_INFO: {
				if (mOnInfoListener != null) {
					mOnInfoListener.onInfo(this, msg.arg1, msg.arg2);
				}
				break;
			}
			default:
				SinkLog.w(TAG, "Warning: wrong info from bridge!");
				break;
		}
	}

	// ----------------------------------------------------------------------
	protected OnPreparedListener mOnPreparedListener;
	protected OnCompletionListener mOnCompletionListener;
	/**
	 * Set by the listener setters; each dispatch in processMessage checks for null, so an unset
	 * listener just skips that event.
	 */
	protected OnErrorListener mOnErrorListener;
	protected OnInfoListener mOnInfoListener;
	protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;
}
