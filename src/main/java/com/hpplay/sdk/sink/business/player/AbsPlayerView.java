/*
 * A base view for cast playback that puts a ZenlerenPlayer's picture on a PlayerDisplay surface,
 * sizes that picture for the screen, and turns gestures, keys and sender commands into player
 * calls. Subclasses supply the renderer, the surface, layout hooks and mode switching.
 * updatePlayInfo stores the play parameters and calls openVideo, which arms a loading timeout and
 * waits for the ffmpeg check before a player is built. openPlayer releases any old player, wires
 * the shared callback objects, prepares asynchronously and sets currentState to preparing.
 * currentState gates start, pause, seek, duration and position through isInPlaybackState. One
 * handler carries the cast-timeout, loading-timeout and seek-settle messages, and stop and reopen
 * clear all of them.
 */
package com.hpplay.sdk.sink.business.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hpplay.ijk.media.player.misc.ITrackInfo;
import com.hpplay.ijk.media.player.misc.IjkTrackInfo;
import com.hpplay.sdk.sink.bean.TrackBean;
import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayerPositionReader;
import com.hpplay.sdk.sink.business.MouseOverlay;
import com.hpplay.sdk.sink.business.ads.bridge.AdBridge;
import com.hpplay.sdk.sink.business.controller.DanmakuController;
import com.hpplay.sdk.sink.business.view.GestureListener;
import com.hpplay.sdk.sink.business.view.IjkDownloader;
import com.hpplay.sdk.sink.business.view.SeekRelativeLayout;
import com.hpplay.sdk.sink.business.widget.ToastUtil2;
import com.hpplay.sdk.sink.callback.DownloadCallback;
import com.hpplay.sdk.sink.cloud.CloudHelper;
import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.business.player.surface.GlRenderSurface;
import com.hpplay.sdk.sink.business.player.surface.PlayerDisplay;
import com.hpplay.sdk.sink.business.player.surface.DisplayListener;
import com.hpplay.sdk.sink.business.player.surface.SurfaceViewDisplay;
import com.hpplay.sdk.sink.custom.CustomFactory;
import com.hpplay.sdk.sink.custom.rotate.UsbAnimation;
import com.hpplay.sdk.sink.device.SinkEnvironment;
import com.hpplay.sdk.sink.middleware.MiddlewareKeyHandler;
import com.hpplay.sdk.sink.mirror.FrameBean;
import com.hpplay.sdk.sink.mirror.ding.DingEntrance;
import com.hpplay.sdk.sink.mirror.youme.YoumeEntrance;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.player.ZenlerenPlayer;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.player.PlayerSupport;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.protocol.ProtocolRegistry;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.IntentUtil;
import com.hpplay.sdk.sink.util.PlayerStateUtil;
import com.hpplay.sdk.sink.util.PlayerUtil;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IMediaPlayer so a MediaController can drive it, and GestureListener so swipes and
 * D-pad presses arrive as seek calls; it is also the player's own prepared and video-size
 * listener. Subclasses must provide initRenderer, createSurface, onDisplaySizeChanged,
 * onConfigurationChanged and switchMode.
 */
public abstract class AbsPlayerView extends SeekRelativeLayout implements IMediaPlayer,
        GestureListener, IPlayer.OnPreparedListener, IPlayer.OnVideoSizeChangedListener {

	/**
	 * Values of currentState: 0 means idle or released, -1 means failed, and pause writes 4.
	 * isInPlaybackState treats every value except 0, -1 and STATE_PREPARING as ready.
	 */
	protected static final int STATE_PREPARING = 1;
	protected static final int STATE_PREPARED = 2;
	protected static final int STATE_PLAYING = 3;
	/**
	 * Default for seekMode; gesture and D-pad seeks overwrite it with 2.
	 */
	protected static final int SEEK_FORWARD = 1;

	protected static String TAG = "PlayerView";
	protected static final int UPDATE_INTERVAL_MS = 250;
	/**
	 * setSpeed refuses any change when the player's raw getDuration() value is at or below this.
	 */
	protected static final int SPEED_MIN_DURATION = 3;
	/**
	 * Delay for MSG_CAST_TIMEOUT, which scheduleCastTimeout posts only when castType is 1.
	 */
	protected static final int CAST_TIMEOUT_MS = 60000;

	/**
	 * Message codes posted on handler: cast timeout when a play is retried, loading timeout from
	 * openVideo, and seek settle after each seek.
	 */
	protected static final int MSG_CAST_TIMEOUT = 2;
	protected static final int MSG_RETRY = 3;
	protected static final int MSG_LOADING_TIMEOUT = 4;
	protected static final int MSG_SEEK_SETTLE = 5;
	/**
	 * openVideo posts MSG_LOADING_TIMEOUT this long after each open; loadingTimeout then reports
	 * error -110.
	 */
	protected static final int LOADING_TIMEOUT_MS = 3000;

	//创建视频的View
	protected PlayerDisplay surface;
	//播放器中间交互部分的UI和控制逻辑，一般都是实现类，比如MediaControllerView
	public MediaController mediaController;
	//弹幕相关接口
	protected DanmakuController controller;
	/**
	 * Cache filled lazily by getAudioTracks. attachSurfaceViews resets it to null so each new
	 * surface and player builds its own list.
	 */
	protected List<TrackBean> trackList;
	protected Context context;
	protected RelativeLayout.LayoutParams layoutParams;
	/**
	 * Null between releasePlayer and the next openPlayer, which is why nearly every method checks
	 * it.
	 */
	protected ZenlerenPlayer player;
	protected PlayerPositionReader positionReader;
	protected int loadingProgress = 0;
	protected PlayStatReporter reporter;
	/**
	 * Set by startSeekSettle at the moment MSG_SEEK_SETTLE is queued.
	 */
	protected boolean seekSettling = false;
	protected int currentState = 0;
	protected int seekMode = SEEK_FORWARD;
	/**
	 * Seek bookkeeping. preSeekComplete is false from seekTo until the next startInner, and
	 * onSeekByDpad ignores presses during that window. pause records in pausedDuringSeek whether
	 * it arrived inside that window.
	 */
	protected boolean seekInProgress = false;
	protected boolean preSeekComplete = true;
	protected boolean pausedDuringSeek = false;
	/**
	 * Target of the current gesture or D-pad seek in ms, clamped to between 1000 and duration −
	 * 5000.
	 */
	protected int seekTargetPosition = 0;

	private boolean pipMode = false;
	protected SeekStepProvider seekStepProvider;
	/**
	 * When false, setDisplaySize leaves the layout alone; initVideoView sets it back to true.
	 */
	protected boolean surfaceAvailable = true;
	protected boolean softDecode = false;
	protected long playStartTime = -1;
	/**
	 * Number of retries onPlayFailed has used, capped at 3. reopen and the give-up branch both
	 * reset it.
	 */
	protected int retryCount = 0;
	/**
	 * adjustSurfaceForCast sets this to 3 when it has to reopen the player to get a GL surface.
	 */
	protected int fallbackState = 0;
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs the view, so its
	 * messages run on that thread.
	 */
	protected Handler handler = new Handler(new HandlerCallback(this));
	/**
	 * While true, pause is refused and startInner does not tell the controller that playback
	 * started.
	 */
	protected boolean buffering = false;
	protected AdBridge adBridge;
	protected UsbAnimation usbAnimation;
	/**
	 * Listeners supplied from outside through the setters. The player itself is given the
	 * *Callback objects declared below, not these.
	 */
	protected IPlayer.OnCompletionListener onCompletionListener;
	protected IPlayer.OnPreparedListener onPreparedListener;
	protected IPlayer.OnErrorListener onErrorListener;
	protected IPlayer.OnSeekCompleteListener onSeekCompleteListener;
	protected IPlayer.OnInfoListener onInfoListener;
	protected IPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	protected IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
	/**
	 * Last known video size. initVideoView resets it to 0, and refreshDisplay recalculates the
	 * layout from it.
	 */
	protected int videoWidth, videoHeight;
	/**
	 * Screen orientation read when the view is built; setDisplaySize uses isDisplayLandscape
	 * instead.
	 */
	protected boolean isLandScape = true;
	protected boolean isDisplayLandscape = true;
	/**
	 * isControlEnabled returns this. When false, pause, seekTo and the media-stop key do nothing.
	 */
	protected boolean seekEnabled = true;
	/**
	 * Value -1 means unknown. getDuration caches the first positive duration, and openPlayer and
	 * releasePlayer reset it.
	 */
	protected long cachedDuration;
	protected int bufferPercentage;
	/**
	 * Callback objects are created once per view and registered again on every new player; each
	 * one holds a reference to this view.
	 */
	protected DisplayListener surfaceCallback = new SurfaceCallbackImpl(this);
	protected IPlayer.OnBufferingUpdateListener bufferingCallback = new BufferingCallback(this);
	protected IPlayer.OnInfoListener infoCallback = new InfoCallback(this);
	protected IPlayer.OnSeekCompleteListener seekCompleteCallback = new SeekCompleteCallback(this);
	protected IPlayer.OnErrorListener errorCallback = new ErrorCallback(this);
	protected IPlayer.OnCompletionListener completionCallback = new CompletionCallback(this);
	protected OutParameters playInfo;

	/**
	 * @param context 当前的Context
	 */
	public AbsPlayerView(Context context) {
		super(context);
		// initRenderer is an override called from the super constructor chain, so it runs before
		// any subclass field initializers.
		initRenderer();
		setWillNotDraw(false);
		seekStepProvider = CustomFactory.create();
		if (ScreenUtil.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
		} else {
			isLandScape = false;
		}
		SinkLog.i(TAG, "PlayerView isLandScape:" + isLandScape);
		// In this constructor playInfo is still null, so attachSurfaceViews returns at once and no
		// surface exists until openVideo creates one.
		initVideoView(context);
	}

	/**
	 * @param context        当前的Context
	 * @param playParameters 播放的投屏参数信息
	 */
	public AbsPlayerView(Context context, OutParameters playParameters) {
		super(context);
		initRenderer();
		setWillNotDraw(false);
		if (ScreenUtil.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
		} else {
			isLandScape = false;
		}
		SinkLog.i(TAG, "PlayerView isLandScape:" + isLandScape);
		seekStepProvider = CustomFactory.create();
		// playInfo is set before initVideoView, so attachSurfaceViews builds the surface straight
		// away.
		this.playInfo = playParameters;
		initVideoView(context);
	}

	/**
	 * tv大屏设置播放显示宽高
	 */
	public void refreshDisplay() {
		// Reapplies the layout for the last known video size, for example after a
		// picture-in-picture change.
		setDisplaySize(videoWidth, videoHeight);
	}


	@Override
	public abstract void onConfigurationChanged(Configuration newConfig);

	/**
	 * Guards run in a set order: no size, no surface allowed, a self-sizing GL surface, and
	 * hardware decode on one chip each return before any layout change. Only after these does
	 * PlayerUtil compute the scaled size, which is then written into the shared layoutParams.
	 */
	protected void setDisplaySize(int videoWidth, int videoHeight) {
		if (softDecode) {
			SinkLog.w(TAG, "setDisplay soft decode");
		}
		SinkLog.i(TAG, "setDisplay w/h: " + videoWidth + "/" + videoHeight
				+ " isLandScape:" + isDisplayLandscape);
		// This returns only when both sides are ≤ 0; a single positive side still goes on to
		// calcDisplaySize.
		if (videoWidth <= 0 && videoHeight <= 0) {
			return;
		}
		if (!surfaceAvailable) {
			SinkLog.w(TAG, "setDisplay ignore, not lebo surface");
			return;
		}
		if (surface != null && surface instanceof SurfaceViewDisplay && ((SurfaceViewDisplay) surface).isRenderReady()) {
			// In render mode 0 a ready SurfaceViewDisplay sizes itself, so the layout below is
			// skipped.
			if (Preference.getInstance().getRenderMode() == 0) {
				((SurfaceViewDisplay) surface).setSize(videoWidth, videoHeight);
				SinkLog.w(TAG, "setDisplay ignore, set lebo GLSurface");
				return;
			}
		}
		// On this chip with hardware decoding, the layout is left exactly as it is.
		if (SinkEnvironment.isHi3798MV310() && !softDecode) {
			SinkLog.w(TAG, "setDisplay ignore, Hi3798MV310 work in MediaPlayer");
			return;
		}
		// The first argument is a portrait flag, so isDisplayLandscape is negated. A null or short
		// result aborts before layoutParams is touched.
		int[] scaledSize = PlayerUtil.calcDisplaySize(!isDisplayLandscape, videoWidth, videoHeight, playInfo);
		if (scaledSize == null || scaledSize.length < 2) {
			return;
		}
		int scaledWidth = scaledSize[0];
		int scaledHeight = scaledSize[1];
		SinkLog.i(TAG, "setDisplay to w/h: " + scaledWidth + "/" + scaledHeight + " isLandScape:" + isDisplayLandscape);
		// layoutParams is the same object every render view was added with in attachSurfaceViews,
		// and it is applied again at the end.
		layoutParams.width = scaledWidth;
		layoutParams.height = scaledHeight;
		if (usbAnimation != null) {
			usbAnimation.setSize(scaledWidth, scaledHeight);
		}
		// The subclass hook runs before the surface null check, so it still fires when no surface
		// exists.
		onDisplaySizeChanged(scaledWidth, scaledHeight);
		if (surface == null) {
			SinkLog.i(TAG, "setDisplay ignore 3");
			return;
		}
		View[] renderView = surface.getViews();
		if (renderView == null) {
			SinkLog.i(TAG, "setDisplay ignore 4");
			return;
		}
		//渲染居中
		if (SinkEnvironment.isCenterSurface()) {
			for (int i = 0; i < renderView.length; i++) {
				// Centers the render view. For example, a 1920 px screen and 1440 px width give x
				// = 240. The x offset goes negative when the view is wider than the screen. A taller
				// view is placed by the fit below.
				renderView[i].setX((DisplayUtil.width - scaledWidth) / 2);
				MouseOverlay.setOffsetX((DisplayUtil.width - scaledWidth) / 2);
				if (DisplayUtil.height < scaledHeight) {
					// A picture taller than the screen shows its top, or with the mirror's fit 3 or 4
					// its centre or bottom.
					int fit = ConfigStore.getScreenFitMode();
					// With a 1080 px screen and a 1440 px picture, fit 3 gives y = −180, fit 4
					// gives −360, and any other fit gives 0.
					int y = fit == 3 ? (DisplayUtil.height - scaledHeight) / 2 : fit == 4 ? DisplayUtil.height - scaledHeight : 0;
					renderView[i].setY(y);
					MouseOverlay.setOffsetY(y);
				} else {
					// A picture shorter than the screen is centred: for 1080 px and 810 px, y =
					// 135.
					renderView[i].setY((DisplayUtil.height - scaledHeight) / 2);
					MouseOverlay.setOffsetY((DisplayUtil.height - scaledHeight) / 2);
				}

			}
		}
		surface.setLayoutParams(layoutParams);
		// A false result means a reopen has already started, so the invalidate below is skipped.
		if(!adjustSurfaceForCast(ConfigStore.getDisplayProtocol(), scaledWidth, scaledHeight)){
			return;
		}
		invalidate();
	}

	protected abstract void onDisplaySizeChanged(int width, int height);

	/**
	 * Only non-ad plays with mimeType 102 and castType other than 2 are touched. Display protocol
	 * 6 needs a GlRenderSurface; with any other surface the player is reopened at its position and
	 * false is returned. With a GL surface, the rotation is adjusted with the flag displayProtocol
	 * == 6. Every other case returns true.
	 */
	protected boolean adjustSurfaceForCast(int displayProtocol, int scaledWidth, int scaledHeight) {
		if (playInfo != null && !playInfo.isAD && playInfo.mimeType == 102 && playInfo.castType != 2) {
			if (displayProtocol == 6 && !(surface instanceof GlRenderSurface)) {
				fallbackState = 3;
				// reopen runs attachSurfaceViews again, which calls the subclass's createSurface
				// anew.
				reopenAt(getCurrentPosition());
				return false;
			} else {
				if (surface instanceof GlRenderSurface) {
					if (displayProtocol == 6) {
						((GlRenderSurface) surface).adjustRotation(true, scaledWidth, scaledHeight);
					} else {
						((GlRenderSurface) surface).adjustRotation(false, scaledWidth, scaledHeight);
					}
				}
			}
		}
		return true;
	}

	protected abstract void initRenderer();

	protected void initVideoView(Context context) {
		SinkLog.i(TAG, "initVideoView");
		this.context = context;
		videoWidth = 0;
		videoHeight = 0;
		surfaceAvailable = true;
		// This view is its own gesture listener, so SeekRelativeLayout routes seek gestures to the
		// onSeek* methods below.
		setGestureListener(this);
		attachSurfaceViews();
		currentState = 0;
	}

	/**
	 * Does nothing without playInfo. Otherwise it removes every child, ad containers included,
	 * drops the track cache and rebuilds the display views with fresh MATCH_PARENT params.
	 */
	protected void attachSurfaceViews() {
		if (playInfo == null) {
			return;
		}
		removeAllViews();
		trackList = null;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// createSurface must leave surface non-null, because the next lines dereference it.
		createSurface();
		surface.setDisplayListener(surfaceCallback);
		View[] renderView = surface.getViews();
		for (int i = 0; i < renderView.length; i++) {
			addView(renderView[i], layoutParams);
		}
		if (usbAnimation != null) {
			// The USB animation follows the first render view only.
			usbAnimation.attachTo(surface.getViews()[0]);
		}
		invalidate();
	}

	protected abstract void createSurface();

	/**
	 * The ad container is built once; after that adBridge is non-null and later calls do nothing.
	 */
	public void showAds() {
		if (adBridge == null) {
			adBridge = AdBridge.getInstance();
			RelativeLayout parentView = new RelativeLayout(context);
			addView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			adBridge.attach(context, parentView, playInfo);
		}
	}

	public void showPauseAd() {
		SinkLog.i(TAG, "showPauseAD");
		if (adBridge != null) {
			adBridge.showPause();
		}
	}

	public void showPauseAdByType(int type) {
		SinkLog.i(TAG, "showPauseAD type:" + type);
		// Called with playInfo.protocol from updatePlayState; type 2 gets no pause ad.
		if (type != 2) {
			showPauseAd();
		}
	}

	public void resumeAds() {
		if (adBridge != null) {
			adBridge.resume();
		}
	}

	private void dismissAds() {
		if (adBridge != null) {
			adBridge.dismiss();
		}
	}

	/**
	 * Reports non-ad plays to the cloud and creates a new PlayStatReporter for each play before
	 * opening.
	 */
	public void updatePlayInfo(OutParameters playInfo) {
		if(!playInfo.isAD){
			CloudHelper.reportPlay(playInfo);
		}
		this.playInfo = playInfo;
		reporter = new PlayStatReporter();
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * 设置弹幕的控制Controller
	 */
	public void setPlayerController(DanmakuController controller) {
		this.controller = controller;
	}

	/**
	 * Creates the surface if needed, but opens nothing until the display reports it is created.
	 * Ads open the player at once. Other plays first arm the loading timeout and then go through
	 * the ffmpeg check with an OpenTimeoutListener.
	 */
	void openVideo() {
		if (surface == null) {
			attachSurfaceViews();
		}
		if (playInfo == null || surface == null || !surface.isCreated()) {
			SinkLog.w(TAG, "openVideo ignore");
			return;
		}
		SinkLog.i(TAG, "openVideo: mPlayInfo out: " + System.identityHashCode(playInfo) + " surface: " + surface);
		if (playInfo.isAD) {
			openPlayer();
			return;
		}
		/*
		 *  防错机制
		 *  视频长时间不播放时，关闭投屏
		 */
		handler.removeMessages(MSG_LOADING_TIMEOUT);
		handler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_TIMEOUT_MS);
		initDownloadCallback(new OpenTimeoutListener(this));
	}

	protected void openPlayer() {
		// The standard music-service pause command asks other music players on the device to stop
		// before playback begins.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		IntentUtil.sendBroadcast(context, intent);

		releasePlayer();
		try {
			// Reset so getDuration and getBufferPercentage do not report the previous media.
			cachedDuration = -1;
			bufferPercentage = 0;

			player = new ZenlerenPlayer(context, playInfo);
			if (!playInfo.isAD) {
				// Registers the view under the play key so the protocol layer can reach it; ad
				// players are not registered.
				ProtocolRegistry.getInstance().players.put(playInfo.getKey(), this);
			}
			boolean setSurface = true;
			player.setOnPreparedListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setOnCompletionListener(completionCallback);
			player.setOnErrorListener(errorCallback);
			player.setOnBufferingUpdateListener(bufferingCallback);
			player.setOnInfoListener(infoCallback);
			player.setOnSeekCompleteListener(seekCompleteCallback);

			final int playerType = player.getPlayerType();
			// Player type 1 with a SurfaceViewDisplay draws straight into the holder. Every other
			// case takes a Surface for that player type from the display, and plugins 1 and 2 then
			// start rendering into the MirrorPlayer.
			if (playerType == 1 && surface instanceof SurfaceViewDisplay && ((SurfaceViewDisplay) surface).getHolder() != null) {
				SinkLog.i(TAG, "openVideo,MediaPlayer setDisplay ");
				player.setDisplay(((SurfaceViewDisplay) surface).getHolder());
				setSurface = false;
			}
			if (setSurface) {
				Surface lastSurface = surface.getSurface(playerType);
				if (lastSurface != null) {
					player.setSurface(lastSurface);
				}
				if (playInfo.plugin == 1) {
					YoumeEntrance.getInstance().startRender((MirrorPlayer) player.getMediaPlayer(), playInfo);
				} else if (playInfo.plugin == 2) {
					DingEntrance.getInstance().startRender((MirrorPlayer) player.getMediaPlayer(), playInfo);
				}
			}
			// Must run after the player exists, since attachMediaController returns early while
			// player is null.
			attachMediaController();
			player.setDataSource(playInfo);
			player.setScreenOnWhilePlaying(true);
			player.prepareAsync();
			// Stays here until prepared, so isInPlaybackState is false and start, pause and seek
			// are ignored.
			currentState = STATE_PREPARING;
			if (isCastingStream()) {
				SinkStore.getInstance().statReporter.onStart(playInfo.getKey());
			}
			playStartTime = System.currentTimeMillis();
		} catch (Exception e) {
			SinkLog.w(TAG, e);
			currentState = -1;
			errorCallback.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Reopens with the player choice stored in ConfigStore.
	 */
	public void reopenAt(int positon) {
		reopen(positon, ConfigStore.getPlayerChoice());
	}

	/**
	 * Detaches every listener from the old player so its late events do not reach this view.
	 * playInfo.position takes getCurrentPosition(), while the argument goes only to
	 * reporter.reopen. All pending messages are cleared, and the display views are then rebuilt.
	 */
	public void reopen(int positon, int playerChoice) {
		if (player == null) {
			SinkLog.w(TAG, "reopen failed mMediaPlayer is null");
			return;
		}
		SinkLog.i(TAG, "reopen");
		player.setOnPreparedListener(null);
		player.setOnVideoSizeChangedListener(null);
		player.setOnCompletionListener(null);
		player.setOnErrorListener(null);
		player.setOnBufferingUpdateListener(null);
		player.setOnInfoListener(null);
		player.setOnSeekCompleteListener(null);

		playInfo.position = getCurrentPosition();
		playInfo.playerChoice = playerChoice;
		retryCount = 0;
		handler.removeCallbacksAndMessages(null);

		reporter.reopen(playInfo, positon);
		attachSurfaceViews();
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
		attachMediaController();
	}

	public MediaController getMediaController() {
		return mediaController;
	}

	public void setPositionReader(PlayerPositionReader controller) {
		this.positionReader = controller;
	}

	/**
	 * Does nothing until a player exists; then it hands this view to the controller as its player.
	 */
	private void attachMediaController() {
		SinkLog.i(TAG, "attachMediaController");
		if (player == null) {
			return;
		}
		if (mediaController != null) {
			mediaController.setPlayer(this);
			SinkLog.i(TAG, "attachMediaController,loading");
		}
	}

	private void scheduleCastTimeout() {
		if (playInfo == null || playInfo.castType != 1) {
			return;
		}
		handler.removeMessages(MSG_CAST_TIMEOUT);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_CAST_TIMEOUT), CAST_TIMEOUT_MS);
	}

	/**
	 * Retries up to three times while retry is enabled, switching playerChoice between 1 and 2
	 * each time. Starting from 1, the retries use 2, 1 and 2, and the fourth failure gives up.
	 * Giving up stops the controller, forwards msg.arg1/arg2 to the error listener and reports
	 * them.
	 */
	void onPlayFailed(Message msg) {
		int retryEnable = ConfigStore.getRetryEnable();
		if (retryCount < 3 && retryEnable != 0) {
			retryCount++;
			SinkLog.w(TAG, "play failed, retry count: " + retryCount);
			switch (playInfo.playerChoice) {
				case 0:
					// Choice 0 is left unchanged, so that retry uses the same player choice.
					SinkLog.w(TAG, "never here, player should not be default");
					break;
				case 1:
					playInfo.playerChoice = 2;
					break;
				case 2:
					playInfo.playerChoice = 1;
					break;
			}
			scheduleCastTimeout();
			openVideo();
		} else {
			SinkLog.w(TAG, "play failed, retryEnable:" + retryEnable + ",mRetryCount:" + retryCount + " , exit player!");
			// Reset so a later play starts with a fresh set of retries.
			retryCount = 0;
			if (mediaController != null) {
				mediaController.onStop();
			}
			if (onErrorListener != null) {
				onErrorListener.onError(player, msg.arg1, msg.arg2);
			}
			reporter.reportError(playInfo.getKey(), msg.arg1, msg.arg2);
		}
	}

	@Override
	public boolean stop() {
		SinkLog.i(TAG, "stop mCurrentState:" + PlayerStateUtil.stateName(currentState));
		// Clearing the messages first stops a pending timeout or settle from firing on a stopped
		// player.
		handler.removeCallbacksAndMessages(null);
		releasePlayer();
		if (reporter != null && playInfo != null) {
			reporter.stopReport(playInfo.getKey());
		}
		if (mediaController != null) {
			try {
				// A controller failure is logged, so the rest of the teardown still runs.
				mediaController.onStop();
			} catch (Exception e) {
				SinkLog.w(TAG, e);
			}
		}
		if (positionReader != null) {
			positionReader.stopRead();
		}
		if (usbAnimation != null) {
			usbAnimation.stop();
		}
		// Only a SurfaceViewDisplay is released here. On the Xgimi FHD device its first view is
		// also hidden.
		if (surface != null && surface instanceof SurfaceViewDisplay) {
			surface.release();
			if (SinkEnvironment.isXgimiFhd(context) && surface.getViews() != null && surface.getViews().length > 0) {
				SinkLog.i(TAG, "stop,Xgimi FHD device mirror exit");
				surface.getViews()[0].setVisibility(INVISIBLE);
			}
		}
		return true;
	}

	/**
	 * synchronized so two releases cannot stop and release the same player. The casting-stream
	 * reporter receives the position before stop. If stop or release throws, the exception is
	 * logged and player keeps its old value.
	 */
	public synchronized void releasePlayer() {
		if (handler != null && handler.hasMessages(MSG_CAST_TIMEOUT)) {
			handler.removeMessages(MSG_CAST_TIMEOUT);
		}
		try {
			cachedDuration = -1;
			if (player != null) {
				SinkLog.i(TAG, "stop_l position:" + player.getCurrentPosition());
				if (isCastingStream()) {
					SinkStore.getInstance().statReporter.onStop(playInfo.getKey(), player.getCurrentPosition());
				}
				player.stop();
				player.release();
				player = null;
				currentState = 0;
			}
		} catch (Exception e) {
			SinkLog.w(TAG, e);
		}
	}

	@Override
	public void onSeekStart() {
		SinkLog.i(TAG, "onSeekStart");
		// castType 2 plays and the case without a player ignore seek gestures.
		if (player == null || playInfo == null || playInfo.castType == 2) {
			SinkLog.i(TAG, "onSeekStart return");
			return;
		}
		// Only media longer than 10 s can be seeked; shorter media shows a toast once prepared.
		if (getDuration() > 10000) {
			seekTargetPosition = 0;
			if (seekStepProvider != null) {
				seekStepProvider.setDuration(getDuration());
				seekStepProvider.reset();
			}
			if (mediaController != null) {
				mediaController.onStartSeek(-1);
			}
			seekInProgress = true;
		} else {
			if (currentState >= STATE_PREPARED) {
				ToastUtil2.show(context, Resource.getString("unsupported_seek"), Toast.LENGTH_LONG);
			}
			return;
		}
	}

	@Override
	public void onSeekDistance(double distanceX, int direction) {
		SinkLog.i(TAG, "onSeekX distanceX: " + distanceX + " direction: " + direction);
		if (player == null) {
			SinkLog.i(TAG, "mMediaPlayer is null return ");
			return;
		}
		if (getDuration() <= 0) {
			return;
		}
		long position = player.getCurrentPosition();
		// The swipe maps to a fraction of the duration: 192 px on a 1920 px screen with 600000 ms
		// media gives 60000 ms. direction only picks the clamp; the sign of distanceX sets which
		// way the target moves.
		double deltaTime = getDuration() * distanceX / DisplayUtil.width;
		switch (direction) {
			case 1:
				seekTargetPosition = Math.min((int) (position + deltaTime), getDuration() - 5000);
				break;
			case -1:
				seekTargetPosition = Math.max((int) (position + deltaTime), 1000);
				break;
			default:
				return;
		}
		seekMode = 2;
		seekInProgress = true;
		mediaController.onSeeking(seekTargetPosition);
	}

	@Override
	public void onSeekByDpad(int direction) {
		if (!preSeekComplete) {
			SinkLog.i(TAG, "onSeekByDPAD ignore, pre seek is not complete");
			return;
		}
		// A step of 0 or less means the provider has no step, so the press is ignored.
		int step = seekStepProvider.getStep();
		if (step <= 0) {
			return;
		}
		int position = mediaController.getProgress();
		switch (direction) {
			case 1:
				seekTargetPosition = Math.min(position + step, getDuration() - 5000);
				break;
			case -1:
				seekTargetPosition = Math.max(position - step, 1000);
				break;
			default:
				return;
		}
		seekMode = 2;
		seekInProgress = true;
		mediaController.onSeeking(seekTargetPosition);
	}

	@Override
	public void onSeekEnd() {
		SinkLog.i(TAG, "onSeekEnd");
		if (player == null) {
			SinkLog.i(TAG, "mMediaPlayer is null return ");
			return;
		}
		if (getDuration() <= 0) {
			return;
		}
		if (mediaController != null) {
			mediaController.onStopSeek(seekTargetPosition);
		}
		seekInProgress = false;
		startSeekSettle();
	}

	public void onZoom(double scale, double progress) {
	}

	public void onVolumeChange(double angle) {
	}

	@Override
	public void onSeekClick() {
		SinkLog.i(TAG, "onSeekClick");
		if (player == null) {
			SinkLog.i(TAG, "mMediaPlayer is null return ");
			return;
		}
		if (playInfo != null && playInfo.castType == 2) {
			SinkLog.i(TAG, "mMediaPlayer isPlaying:" + player.isPlaying());
			return;
		}
		if (player.isPlaying()) {
			boolean isSuccess = pause();
			if (isSuccess) {
				showPauseAd();
			}
		} else {
			boolean isSuccess = start();
			if (isSuccess) {
				resumeAds();
				dismissAds();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!isInPlaybackState()) {
			return super.dispatchKeyEvent(event);
		}
		if (handleSeekKey(event)) {
			return true;
		}
		if (MiddlewareKeyHandler.handleKey(event)) {
			SinkLog.i(TAG, "dispatchKeyEvent by app MediaController");
			return true;
		}
		if (handleKeyEvent(event)) {
			return true;
		}
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Volume keys are not consumed: the player and the reporter update, then the event
				// still reaches the default dispatch.
				if (player != null && action == KeyEvent.ACTION_DOWN) {
					player.updateVolume();
					reporter.volumeChange(playInfo.getKey());
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				if (isControlEnabled() && action == KeyEvent.ACTION_DOWN) {
					stop();
				}
				// The media-stop key is always consumed, even when controls are disabled or the
				// action is UP.
				return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hook for subclasses; returning true consumes the key.
	 */
	protected boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	protected boolean isControlEnabled() {
		return seekEnabled;
	}

	/**
	 * A cast position below 1 is a fraction of the duration, and 1 or more is milliseconds. For
	 * example, 0.5 of 120000 gives 60000. The position is cleared after this first use, and a
	 * target at or past the end falls back to a plain start. Seeking uses startInner, so the start
	 * report and agreement check in start are skipped, and the agreement pause comes after the
	 * speed is set.
	 */
	public void startWithCastPosition() {
		int duration = getDuration();
		SinkLog.i(TAG, "startByCastControl duration:" + duration);
		SinkLog.i(TAG, "startByCastControl mPlayInfo.position:" + playInfo.position);
		boolean isNeedSeek = false;
		int seekPosition = -1;
		if (playInfo.position > 0 && duration > 0) {
			SinkLog.i(TAG, "seek to: " + playInfo.position);
			seekPosition = (int) (playInfo.position < 1 ? duration * playInfo.position : playInfo.position);
			playInfo.position = 0;
			SinkLog.i(TAG, "seek seekPosition: " + seekPosition);
			if (seekPosition < duration) {
				isNeedSeek = true;
			} else {
				SinkLog.w(TAG, "invalid position,bigger than duration");
			}
		}
		SinkLog.i(TAG, "startByCastControl isNeedSeek:" + isNeedSeek);
		if (isNeedSeek) {
			startInner();
			seekTo(seekPosition);
		} else {
			start();
		}
		if (playInfo.playSpeed > 0) {
			setSpeed(playInfo.playSpeed);
		}
		if (isNeedSeek) {
			pauseIfAgreementShow();
		}
	}

	/**
	 * Pauses when the business entity says its agreement is showing.
	 */
	private void pauseIfAgreementShow() {
		BusinessEntity entity = BusinessManager.getInstance().getEntity();
		if (entity != null && entity.isAgreementShow() && playInfo != null) {
			SinkLog.i(TAG, "agreementPausePlayer pause");
			pause();
		}
	}

	/**
	 * Syncs only the controller UI and ads, and does nothing outside the playback state. State 3
	 * shows play and hides ads; state 4 shows pause and a pause ad chosen by protocol.
	 */
	public void updatePlayState(int state) {
		SinkLog.i(TAG, "updateUI: " + PlayerStateUtil.stateName(state) + " mCurrentState: " + PlayerStateUtil.stateName(currentState)
				+ " mMediaController: " + mediaController);
		if (mediaController == null) {
			return;
		}
		if (!isInPlaybackState()) {
			return;
		}
		switch (state) {
			case STATE_PLAYING:
				mediaController.onStart();
				resumeAds();
				dismissAds();
				break;
			case 4:
				mediaController.onPause();
				if (playInfo != null) {
					showPauseAdByType(playInfo.protocol);
				}
				break;
		}
	}

	@Override
	public boolean start() {
		SinkLog.i(TAG, "start mCurrentState " + PlayerStateUtil.stateName(currentState));
		if (controller != null) {
			controller.resumeDanmaku();
		}
		boolean isSuc = startInner();
		if (isSuc) {
			if (!playInfo.isAD) {
				reporter.startReport(playInfo.getKey());
			}
			pauseIfAgreementShow();
			return true;
		}
		return false;
	}

	/**
	 * Ads are dismissed first. The player starts only in the playback state, where this also
	 * clears preSeekComplete's wait, sets state 3 and starts position reads.
	 */
	private boolean startInner() {
		if (adBridge != null) {
			adBridge.resume();
			adBridge.dismiss();
		}
		SinkLog.i(TAG, "startInner isInPlaybackState:" + isInPlaybackState());
		if (isInPlaybackState() && player != null) {
			player.start();
			preSeekComplete = true;
			currentState = STATE_PLAYING;
			if (mediaController != null) {
				if (buffering) {
					SinkLog.i(TAG, "startInner is buffering now, do not update ui");
				} else {
					mediaController.onStart();
				}
			}
			SinkLog.i(TAG, "startInner mPositionReader:" + positionReader);
			if (positionReader != null) {
				positionReader.startRead(playInfo);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean pause() {
		SinkLog.i(TAG, "pause mCurrentState " + PlayerStateUtil.stateName(currentState));
		if (buffering) {
			SinkLog.i(TAG, "pause ignore, is buffering now");
			return false;
		}
		if (!isControlEnabled()) {
			SinkLog.i(TAG, "pause invalid, video disable control");
			return false;
		}
		if (controller != null) {
			controller.pauseDanmaku();
		}
		if(!preSeekComplete){
			pausedDuringSeek = true;
		}else{
			pausedDuringSeek = false;
		}
		if (isInPlaybackState() && player != null && player.isPlaying()) {
			player.pause();
			currentState = 4;
			reporter.pauseReport(playInfo.getKey());
			if (mediaController != null) {
				mediaController.onPause();
			}
			if (positionReader != null) {
				positionReader.stopRead();
			}
			return true;
		}
		return false;
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState() && player != null) {
			if (cachedDuration > 0) {
				return (int) cachedDuration;
			}
			cachedDuration = player.getDuration();
			return (int) cachedDuration;
		} else {
			cachedDuration = -1;
		}
		return (int) cachedDuration;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState() && player != null) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	public int getCurrentState(){
		return currentState;
	}

	@Override
	public void seekTo(int time) {
		if (!isControlEnabled()) {
			SinkLog.i(TAG, "seekTo invalid, video disable control");
			return;
		}
		if(getDuration() <= 0){
			SinkLog.w(TAG, "getDuration is invalid");
			return;
		}
		SinkLog.i(TAG, "seekTo position: " + time + " duration: " + getDuration());
		if (!isInPlaybackState()) {
			return;
		}
		if (player != null) {
			reporter.seekStart(playInfo.getKey(), player.getCurrentPosition());
			preSeekComplete = false;
			int currentPosition = player.getCurrentPosition();
			player.seekTo(time);
			if (isCastingStream()) {
				SinkLog.i(TAG, "seekTo position: " + time + " currentPosition: " + currentPosition);
				SinkStore.getInstance().statReporter.onSeekTo(playInfo.getKey(), currentPosition, time);
			}
			startSeekSettle();
		}
		if (controller != null) {
			controller.seekTo(time);
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && player != null && player.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		if (player != null) {
			return bufferPercentage;
		}
		return 0;
	}

	/**
	 * Ready means a player exists and the state is not idle, failed or preparing.
	 */
	protected boolean isInPlaybackState() {
		return (player != null
				&& currentState != -1
				&& currentState != 0
				&& currentState != STATE_PREPARING);
	}

	@Override
	public boolean canPause() {
		if (player != null) {
			return player.canPause();
		}
		return false;
	}

	@Override
	public boolean canSeek() {
		if (player != null) {
			return player.canSeek();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandle = super.onTouchEvent(event);
		SinkLog.i(TAG, "onTouchEvent isHandle: " + isHandle);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SinkLog.i(TAG, "onTouchEvent isHandle:" + isHandle + " action:" + event.getAction());
			if (!isHandle) {
				if (mediaController instanceof MediaControllerView) {
					MediaControllerView mControllerUI = (MediaControllerView) mediaController;
					boolean isClickPlayerStatusView = mControllerUI.handleTouch(event);
					SinkLog.i(TAG, "onTouchEvent isClickPlayerStatusView:" + isClickPlayerStatusView);
					if (isClickPlayerStatusView) {
						//开始暂停播放点击
						onSeekClick();
					} else {
						//只显示或消失播放控制条（进度条等）
						mControllerUI.handleSingleClick();
					}
				}
				if(BusinessManager.getInstance().getController() != null && mediaController != null){
					return mediaController.onTouchEvent(event);
				}
			}
		}
		return true;
	}

	/**
	 * 设置播放的完成Listener
	 */
	public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public ZenlerenPlayer getZenlerenPlayer() {
		return player;
	}

	public Object getMediaPlayerObject() {
		if (player != null) {
			return player.getMediaPlayer();
		}
		return null;
	}

	/**
	 * −1 when no player exists.
	 */
	public int getPlayerType() {
		if (player != null) {
			return player.getPlayerType();
		}
		return -1;
	}

	public void setOnErrorListener(IPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener listener) {
		onVideoSizeChangedListener = listener;
	}

	public void setOnInfoListener(IPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setVolume(double volume) {
		if (player != null) {
			player.setVolume((float) volume);
		}
	}

	public void setLooping(boolean looping) {
		if (player != null) {
			player.setLooping(looping);
		}
	}

	/**
	 * 切换音轨
	 *
	 * @param trackIndex TrackBean的index
	 */
	public void selectTrack(int trackIndex) {
		SinkLog.i(TAG, "selectTrack trackIndex: " + trackIndex);
		if (trackIndex < 0) {
			SinkLog.i(TAG, "selectTrack ignore, index invalid: " + trackIndex);
			return;
		}
		if (player == null) {
			SinkLog.i(TAG, "selectTrack ignore, player is null");
			return;
		}
		if (trackList == null) {
			getAudioTracks();
		}
		if (trackList == null || trackList.isEmpty()) {
			SinkLog.i(TAG, "selectTrack ignore, track info is null");
			return;
		}
		if (trackIndex >= trackList.size()) {
			SinkLog.i(TAG, "selectTrack ignore, index out of track list: " + trackIndex + "/" + trackList.size());
			return;
		}
		TrackBean trackBean = trackList.get(trackIndex);
		if (trackBean == null) {
			SinkLog.i(TAG, "selectTrack ignore, trackBean is null");
			return;
		}
		if (player.getPlayerType() == 2) {
			if (player.getSelectedTrack(2) != trackBean.index) {
				player.selectTrack(trackBean.index);
			}
		} else {
			int index = -1;
			// Below API 16, index stays −1, so selectTrack is always called.
			if (Build.VERSION.SDK_INT >= 16) {
				index = player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
			}
			if (index != trackBean.index) {
				player.selectTrack(trackBean.index);
			}
		}
	}

	/**
	 * 获取音轨
	 *
	 * @return 音轨列表
	 */
	public List<TrackBean> getAudioTracks() {
		if (player == null) {
			return null;
		}
		if (trackList != null) {
			return trackList;
		}
		Object trackInfo = player.getTrackInfo();
		SinkLog.i(TAG, "getAudioTrack trackInfo " + Arrays.toString((Object[]) trackInfo));
		if (trackInfo == null) {
			return null;
		}
		trackList = new ArrayList<>();
		if (player.getPlayerType() == 1) {
			if (Build.VERSION.SDK_INT < 16) {
				return null;
			}
			int audioNum = 1;
			MediaPlayer.TrackInfo[] mediaTrackInfo = (MediaPlayer.TrackInfo[]) trackInfo;
			for (int i = 0; i < mediaTrackInfo.length; i++) {
				int trackType = mediaTrackInfo[i].getTrackType();
				if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					TrackBean bean = new TrackBean();
					bean.index = i;
					bean.name = "音轨" + audioNum;
					trackList.add(bean);
					audioNum++;
				}
			}
		} else if (player.getPlayerType() == 2) {
			IjkTrackInfo[] mediaTrackInfo = (IjkTrackInfo[]) trackInfo;
			int audioNum = 1;
			for (int i = 0; i < mediaTrackInfo.length; i++) {
				ITrackInfo info = mediaTrackInfo[i];
				if (info.getTrackType() == 2) {
					String title = info.getFormat().getString("stream_title");
					SinkLog.i(TAG, "getAudioTrack title: " + title);
					TrackBean bean = new TrackBean();
					bean.index = i;
					// An ijk audio track with no stream_title gets a numbered default name,
					// counted among audio tracks only.
					if (TextUtils.isEmpty(title)) {
						bean.name = "音轨" + audioNum;
					} else {
						bean.name = title;
					}
					audioNum++;
					trackList.add(bean);
				}
			}
		} else {
			return null;
		}
		return trackList;
	}

	/**
	 * 音频视频是否存在
	 *
	 * @return true 音频和视频都存在
	 */
	public boolean hasVideoAndAudio() {
		boolean audio = false;
		boolean video = false;
		if (player == null) {
			return false;
		}
		Object trackInfo = player.getTrackInfo();
		SinkLog.i(TAG, "hasVideoAndAudio : " + Arrays.toString((Object[]) trackInfo));
		if (trackInfo == null) {
			return false;
		}
		if (player.getPlayerType() == 1) {
			if (Build.VERSION.SDK_INT < 16) {
				return false;
			}
			MediaPlayer.TrackInfo[] mediaTrackInfo = (MediaPlayer.TrackInfo[]) trackInfo;
			for (int i = 0; i < mediaTrackInfo.length; i++) {
				MediaPlayer.TrackInfo info = mediaTrackInfo[i];
				if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					audio = true;
				} else if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					video = true;
				}
			}
		} else if (player.getPlayerType() == 2) {
			IjkTrackInfo[] mediaTrackInfo = (IjkTrackInfo[]) trackInfo;
			for (int i = 0; i < mediaTrackInfo.length; i++) {
				int trackType = mediaTrackInfo[i].getTrackType();
				if (trackType == 2) {
					audio = true;
				} else if (trackType == 1) {
					video = true;
				}
			}
		} else {
			return false;
		}
		return audio && video;
	}

	/**
	 * 获取正在播放的音轨
	 *
	 * @return 返回TrackBean的index 默认返回-1
	 */
	public int getSelectedTrack() {
		return -1;
	}

	public boolean isCustomMode() {
		return false;
	}

	public int jumpTo(int index, long position) {
		return -1;
	}

	/**
	 * 设置倍速播放
	 */
	public boolean setSpeed(float speed) {
		SinkLog.i(TAG, "setSpeed " + speed + "  " + player);
		CloudReporter.getInstance().flush();
		if (player == null) {
			SinkLog.w(TAG, "setSpeed,value is invalid");
			return false;
		}
		int duration = player.getDuration();
		if (duration <= SPEED_MIN_DURATION) {
			SinkLog.i(TAG, "setSpeed duration:" + duration);
			return false;
		}
		if (playInfo != null) {
			playInfo.playSpeed = speed;
		}
		BigDecimal b = BigDecimal.valueOf(speed);
		BigDecimal d = BigDecimal.valueOf(10);
		int gearSpeed = b.multiply(d).intValue();
		if (player != null) {
			int playerType = player.getPlayerType();
			if (playerType == 2 || PlayerSupport.isSupported()) {
				return player.setSpeed(speed);
			} else {
				if (playerType == 1) {
					if (gearSpeed > 0 && gearSpeed != 10) {
						SinkLog.i(TAG, "setSpeed change player to lebo");
						reopenAt(player.getCurrentPosition());
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取倍速
	 */
	public float getSpeed() {
		SinkLog.i(TAG, "getSpeed " + player);
		if (player != null) {
			return player.getSpeed();
		} else {
			return 0f;
		}
	}

	/**
	 * 获取音量的等级
	 *
	 * @param volume 当前音量的大小
	 * @return 当前的音量等级
	 */
	public int getVolumeLevel(double volume) {
		return -1;
	}

	/**
	 * 旋转usb logo动画view
	 */
	public int rotateUsb(int direction) {
		int ret = -1;
		if (surface == null || usbAnimation == null) {
			SinkLog.i(TAG, "rotateUsb ignore");
			return ret;
		}

		SinkLog.i(TAG, "rotateUsb direction:" + direction);
		switch (direction) {
			case 0:
				usbAnimation.rotate(0, 200);
				ret = 0;
				break;
			case 3:
				if (surface instanceof GlRenderSurface) {
					if (((GlRenderSurface) surface).getRotation() == -90) {
						usbAnimation.rotate(-180, 200);
					} else {
						usbAnimation.rotate(180, 200);
					}
				}
				ret = 0;
				break;
			case 4:
				usbAnimation.rotate(90, 200);
				ret = 0;
				break;
			case 7:
				usbAnimation.rotate(-90, 200);
				ret = 0;
				break;
			default:
				break;
		}
		return ret;
	}

	void downloadIjk() {
		SinkLog.i(TAG, "downloadIJK");
		IjkDownloader.getInstance().download();
	}


	/**
	 * 获取当前画面
	 *
	 * @return 画面帧
	 */
	public int getCaptureFrame() {
		if (playInfo.isAD) {
			SinkLog.w(TAG, "invalid call, capture type is AD");
			return -1;
		}
		if (surface == null) {
			return -1;
		}
		if (surface instanceof GlRenderSurface) {
			return ((GlRenderSurface) surface).getCaptureFrame();
		} else if (surface instanceof SurfaceViewDisplay) {
			return ((SurfaceViewDisplay) surface).getCaptureFrame();
		}
		return -1;
	}

	/**
	 * Wraps the caller's callback in an FfmpegDownloadCallback bound to this view and starts the
	 * ffmpeg check.
	 */
	private void initDownloadCallback(DownloadCallback callback) {
		if (context == null) {
			SinkLog.i(TAG, "isNeedDownFfmpeg mContext is null");
			if (callback != null) {
				callback.onResult(false);
			}
		}
		PlayerUtil.ensureFfmpeg(context, new FfmpegDownloadCallback(this, callback));
	}

	/**
	 * 多任务悬浮模式回调
	 *
	 * @param isInPictureInPictureMode 是否是悬浮模式的播放
	 */
	public void onPipModeChanged(boolean isInPictureInPictureMode, Configuration config) {
		SinkLog.i(TAG, "onPictureInPictureModeChanged " + isInPictureInPictureMode + "/" + DisplayUtil.width);
		pipMode = isInPictureInPictureMode;
		refreshDisplay();
	}

	/**
	 * 初始化surface旋转角度
	 */
	public int getSurfaceRotation(){
        if(surface != null && surface instanceof GlRenderSurface) {
			if(playInfo != null && playInfo.protocol == 102){
				return 0;
			}
            return (int) ((GlRenderSurface) surface).getRotation();
        }
        return 0;
    }


	/**
	 * Reports error −110 to the controller, the listener and the reporter; the player is not
	 * released here.
	 */
	void loadingTimeout() {
		SinkLog.i(TAG, "loadingTimeout");
		if (mediaController != null) {
			mediaController.onStop();
		}
		if (onErrorListener != null) {
			onErrorListener.onError(player, -110, 0);
		}
		reporter.reportError(playInfo.getKey(), -110, 0);
	}

	/**
	 * 获取当前视频宽度
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * 获取当前视频高度
	 */
	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * 当前投屏的视频是否支持横屏显示
	 */
	public boolean isLandscapeDisplay() {
		return isDisplayLandscape;
	}

	/**
	 * 当前投屏是否是镜像
	 */
	public boolean isCastingStream() {
		return (SinkStore.getInstance().statReporter != null && playInfo != null && playInfo.castType == 1);
	}

	/**
	 * pushFrame
	 */
	public void pushFrameData(int index, FrameBean frameBean) {
		if (frameBean.frameType == 0) {
			if (getMediaPlayerObject() instanceof MirrorPlayer) {
				((MirrorPlayer) getMediaPlayerObject()).setFrameData(index, frameBean.frame, frameBean.frame.length, frameBean.pts);
			}
		}
	}

	// marks the seek as settling and schedules the settle message after two seconds
	private void startSeekSettle() {
		seekSettling = true;
		// Removing first means a second seek inside the two seconds restarts the wait rather than
		// queuing another message.
		handler.removeMessages(MSG_SEEK_SETTLE);
		handler.sendEmptyMessageDelayed(MSG_SEEK_SETTLE, 2000);
	}

	public int getLoadingProgress() {
		return loadingProgress;
	}

	/**
	 * true once the player has been started and has not stopped or failed since.
	 */
	public boolean isStarted() {
		return currentState == STATE_PLAYING || currentState == 4;
	}

	/**
	 * Turns the picture to the direction (0, 90, 180, 270 degrees) over duration ms; 0 when done.
	 */
	public int rotate(int direction, int duration) {
		// Only multiples of 90 are accepted, so 45 returns −1. The whole view animates, and a
		// negative duration becomes 0.
		if (direction % 90 != 0) {
			return -1;
		}
		animate().rotation(direction).setDuration(Math.max(0, duration)).start();
		return 0;
	}

	public void setZoom(float zoom) {
		scale(zoom);
	}

	/**
	 * Zooms the picture around its centre; 0 when done.
	 */
	public int scale(double scale) {
		// A scale of 0 or less, or a missing surface, returns −1 without any change.
		if (scale <= 0 || surface == null) {
			return -1;
		}
		surface.setScale(scale);
		return 0;
	}

	/**
	 * Shows the loading state on the media controller until the player is prepared.
	 */
	public void startLoading() {
		if (mediaController != null) {
			mediaController.updateLoadingTip();
		}
	}

	/**
	 * The sender casts the same media again: it plays from the cast's position.
	 */
	public void onCastRestart() {
		// Ignored until prepared; then it replays from the cast's position and speed.
		if (isInPlaybackState()) {
			startWithCastPosition();
		}
	}

	/**
	 * The turn of the picture in degrees.
	 */
	public int getRotateState() {
		// The view's rotation truncated to whole degrees.
		return (int) getRotation();
	}

	public abstract void switchMode(int mode);

	/**
	 * Empty hook in this class.
	 */
	public void notifyEvent(int event) {
	}
}
