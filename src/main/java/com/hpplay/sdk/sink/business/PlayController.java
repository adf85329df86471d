/*
 * Runs one cast session on the receiving screen as a RelativeLayout. The constructor picks the
 * play and report parameters. init() then builds a video, photo or music view from castType and
 * mimeType, sometimes waiting for an ad load first, and layers logo, menu, mirror-tip and
 * controller views above it. A main-looper Handler drives timeouts, the heartbeat, mirror status
 * ticks and buffer checks, and the listener objects feed player events back here. Teardown goes
 * through finish(), then onStop()/onDestroy() into stopCast(), sendStop() and release(), each
 * guarded by a boolean so it runs at most once.
 */
package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.adfree.FreeAdManager;
import com.hpplay.sdk.sink.bean.ZenlerenDeviceBean;
import com.hpplay.sdk.sink.bean.TrackBean;
import com.hpplay.sdk.sink.bean.cloud.NetCastUserBean;
import com.hpplay.sdk.sink.bean.cloud.SwitchBean;
import com.hpplay.sdk.sink.bean.cloud.WaterMarkBean;
import com.hpplay.sdk.sink.business.ads.bridge.ADProcessor;
import com.hpplay.sdk.sink.business.ads.bridge.ADProcessorListener;
import com.hpplay.sdk.sink.business.ads.cloud.VideoPatchADRequest;
import com.hpplay.sdk.sink.business.ads.cloud.VideoPostAdRequest;
import com.hpplay.sdk.sink.business.controller.DanmakuController;
import com.hpplay.sdk.sink.business.controller.MusicPlayController;
import com.hpplay.sdk.sink.business.player.AbsPlayerView;
import com.hpplay.sdk.sink.business.player.AudioPlayerWrapper;
import com.hpplay.sdk.sink.business.player.KeyEventMediaController;
import com.hpplay.sdk.sink.business.player.MediaController;
import com.hpplay.sdk.sink.business.player.PhotoImageView;
import com.hpplay.sdk.sink.business.player.PhotoSurfaceView;
import com.hpplay.sdk.sink.business.player.PhotoView;
import com.hpplay.sdk.sink.business.player.PlayerView;
import com.hpplay.sdk.sink.business.player.rotate.RotatePlayerView;
import com.hpplay.sdk.sink.business.usb.UsbMirrorManager;
import com.hpplay.sdk.sink.business.view.LogoView;
import com.hpplay.sdk.sink.business.view.MenuView;
import com.hpplay.sdk.sink.business.view.MirrorTipView;
import com.hpplay.sdk.sink.business.view.OnChangePlayerListener;
import com.hpplay.sdk.sink.business.view.PhotoSaveTipView;
import com.hpplay.sdk.sink.business.view.PlayerSetFragment;
import com.hpplay.sdk.sink.business.widget.ToastUtil2;
import com.hpplay.sdk.sink.cloud.CloudMirror;
import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.cloud.CloudSwitch;
import com.hpplay.sdk.sink.cloud.PlayReporter;
import com.hpplay.sdk.sink.cloud.PublicCastClient;
import com.hpplay.sdk.sink.config.LoopController;
import com.hpplay.sdk.sink.config.SDKConfig;
import com.hpplay.sdk.sink.config.SinkEnvironment;
import com.hpplay.sdk.sink.config.ZoomConfig;
import com.hpplay.sdk.sink.control.CastControlManager;
import com.hpplay.sdk.sink.custom.CustomKeyHandler;
import com.hpplay.sdk.sink.feature.ICastLagCallback;
import com.hpplay.sdk.sink.feature.RotateBean;
import com.hpplay.sdk.sink.feature.ScaleBean;
import com.hpplay.sdk.sink.middleware.MediaControllerFactory;
import com.hpplay.sdk.sink.middleware.PlayStatusDispatcher;
import com.hpplay.sdk.sink.middleware.playercontrol.PlayerActiveControl;
import com.hpplay.sdk.sink.mirror.TimeTickReceiver;
import com.hpplay.sdk.sink.mirror.youme.YoumeEntrance;
import com.hpplay.sdk.sink.pass.PassCallback;
import com.hpplay.sdk.sink.pass.PassManager;
import com.hpplay.sdk.sink.player.DecoderGLSurface;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.player.PlayerRate;
import com.hpplay.sdk.sink.protocol.CastSessionManager;
import com.hpplay.sdk.sink.protocol.DramaInfo;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.rights.TempRightsManager;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.store.WaterMarkManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastUtil;
import com.hpplay.sdk.sink.util.CompatUtil;
import com.hpplay.sdk.sink.util.DeviceUtil;
import com.hpplay.sdk.sink.util.ErrorCodeUtil;
import com.hpplay.sdk.sink.util.FocusController;
import com.hpplay.sdk.sink.util.IntentUtil;
import com.hpplay.sdk.sink.util.MultiChannelUtils;
import com.hpplay.sdk.sink.util.PlayInfoUtil;
import com.hpplay.sdk.sink.util.PlayUrlCache;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.SessionTracker;
import com.hpplay.sdk.sink.util.SinkUtils;
import com.hpplay.sdk.sink.util.stats.DefaultStopReporter;
import com.hpplay.sdk.sink.util.stats.StopReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Must be built with an Activity context. The instance serves a single OutParameters in playInfo,
 * which updatePlayInfo can swap out. Most fields are nulled or reset in release(), so a controller
 * is not reused after teardown apart from the flags that init() resets.
 */
public class PlayController extends RelativeLayout {
    private final static String TAG = "PlayController";
    /**
     * finishReason values. dispatchStopStatus maps USER_EXIT to 102, COMPLETE to 109, ERROR to
     * 108, SERVER to 104 and BACK_KEY_AD to 106. NONE, OTHER and MUSIC_STOP record no stop reason
     * there.
     */
    public final static int FINISH_NONE = 0;
    public final static int FINISH_USER_EXIT = 1; // 用户按Back 停止
    public final static int FINISH_OTHER = 2; // 其他行为
    public final static int FINISH_COMPLETE = 3; // 播放完成停止
    public final static int FINISH_ERROR = 4; // 错误停止
    public final static int FINISH_MUSIC_STOP = 5; // 音乐播放完止
    public final static int FINISH_SERVER = 7; //服务端投屏停止
    public final static int FINISH_BACK_KEY_AD = 8; // 广告播放界面点击返回键停止
    private final static int ONE_MEGABYTE = 1048576;
    /**
     * Written by setFinishReason, by the double-Back handling and by both error paths before they
     * call finish(). It is read by stopCast, shouldReportFinish, dispatchStopStatus and
     * releaseMusic, so it must hold its final value before teardown starts.
     */
    int finishReason = FINISH_NONE;
    private BusinessEntity businessEntity;
    Activity activity;
    AbsPlayerView videoView;
    private RelativeLayout videoContainer;
    private FrameLayout menuContainer;
    private PlayerSetFragment playerSetFragment;
    private LogoView logoView;
    private MenuView menuView;
    MusicPlayController musicController;
    private PhotoView photoView;
    private TimeTickReceiver timeTickReceiver;
    private PlayProgressHelper progressHelper;
    private MediaController playerControl;
    SinkStore sinkStore = SinkStore.getInstance();
    private CastSessionManager sessionManager = CastSessionManager.getInstance();
    /**
     * playInfo drives playback. reportInfo is what PlayReporter receives: clone() of the sourceMap
     * entry for the same key when one exists, otherwise the very object passed in.
     */
    OutParameters playInfo;
    OutParameters reportInfo;
    private PassManager passManager;
    int stateCode = 0;
    MirrorTipView mirrorTipView;
    int videoWidth;
    int videoHeight;
    /**
     * Handler message ids. PlayerMessageCallback, the player listeners and DecryptUrlTask use the
     * bare numbers (4 for MSG_HEARTBEAT, 1 for MSG_LOADING_TIMEOUT and so on), and so do this
     * class's removes of 100, so changing a value here does not move those call sites.
     */
    private final int MSG_MIRROR_CHECK = 0, MSG_LOADING_TIMEOUT = 1, MSG_INIT_DELAY = 2, MSG_PLAY_TIMEOUT = 3,
            MSG_HEARTBEAT = 4, MSG_RESERVED = 5, MSG_BUFFER_CHECK = 6, MSG_TIP_UPDATE = 100;
    /**
     * MSG_TIME_PLAY is scheduled by startTimePlayTime and cleared by cancelTimePlayTime during
     * release.
     */
    private final int MSG_NOTIFY = 200, MSG_TIME_PLAY = 300, ONE_SECOND = 1000;
    private final long THREE_SECONDS = 3 * 1000;
    private final int TEN_SECONDS = 10 * 1000, ONE_MINUTE = 60 * 1000, THIRTY_SECONDS = 30 * 1000,
            TICK_INTERVAL = 1000;
    /**
     * Time of the last Back press that showed the exit toast. A second press within 2 * ONE_SECOND
     * of it ends the session.
     */
    private long lastBackKeyTime = 0;
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * The DecryptUrlTask started by startPlayer. It is cancelled before a new one starts and again
     * in release(), so at most one is pending.
     */
    private AsyncTask cancelableTask = null;
    /**
     * Set on the first sendStop call, even when no castListener is registered, so the cast stop or
     * complete notification is attempted only once.
     */
    private boolean stopSent = false;
    boolean suppressErrorToast = false;
    /**
     * Makes showPlayErrorCode act once per player. initVideoPlayer clears it so a new player can
     * report its own error.
     */
    private boolean errorHandled = false;
    /**
     * After a URL cast reports success, reportErrorCode(String) drops any later failure report.
     */
    boolean reportedSuccess = false;
    /**
     * Guards stopCast. onStop and onDestroy both call it and only the first call does any work.
     */
    private boolean stopped = false;
    /**
     * Guards release(), which stopCast and outside callers can both reach.
     */
    boolean released = false;
    /**
     * Set by finish(). It also makes showMenu refuse to open a menu during shutdown.
     */
    private boolean finishCalled = false;
    /**
     * Ensures the URL is handed to ServerTaskManager only once, although both onStop and onDestroy
     * call dispatchUrlOutSide.
     */
    private boolean dispatchedOutside = false;
    /**
     * init() resets it. For sessions with handleInside false, dispatchUrlOutSide waits until it is
     * true, and once it is true stopCast skips its own stop and release work.
     */
    boolean mainAdEnded = false;
    boolean useListPlay = false;
    /**
     * Cleared on info type 3 (category 2) or 804 (other categories). After that, buffering events
     * no longer schedule MSG_BUFFER_CHECK.
     */
    boolean bufferMonitorEnabled = true;
    /**
     * reportMirrorStatus reads it modulo 5 and modulo statsIntervalMs / ONE_SECOND to decide which
     * ticks sample delays and report them.
     */
    int tickCount = 0;
    /**
     * Filled by readPlayerDelays from MirrorPlayer.getDelay(0) to getDelay(3). netDelay also goes
     * to ConfigStore and to the lag callback.
     */
    int netDelay = 0, decodeDelay = 0, delay2 = 0, delay3 = 0;
    /**
     * The constructor sets it to 15000. With ONE_SECOND that gives 15, so reportMirrorStatus sends
     * delay stats on every tick where tickCount % 15 == 0. A value below 1000 turns those reports
     * off.
     */
    private int statsIntervalMs = -1;
    /**
     * True only when initLogoView chose the fixed 5-second auto-hide path. getWatermarkView,
     * pauseWatermark and resumeWatermark act only in that case.
     */
    private boolean logoAutoHide = false;
    /**
     * Keeps removeTempRights from running twice across release() and onDestroy().
     */
    private boolean tempRightsRemoved = false;
    VideoFixer videoFixer = null;
    DanmakuController watermarkHelper;
    LagMonitor lagMonitor;
    StopReporter stopReporter;
    CloudMirror mirrorSession;
    ADProcessor adController;
    boolean playbackStarted = false;
    private boolean lowMemoryNotified = false;
    /**
     * -1 means no track was picked. getSelectedTrack reports that as 0, and selectTrack treats a
     * request for 0 as no change.
     */
    int selectedTrack = -1;
    private double zoomScale = 1;
    public boolean paused = false;
    boolean interrupted = false;

    HashMap<Integer, Integer> pendingMessageArgs = new HashMap<>();

    /**
     * Posted every TICK_INTERVAL by reportMirrorStatus. stopPlayer removes it, which ends the
     * mirror status loop.
     */
    Runnable delayedCheckRunnable = new FpsUpdateTask(this);

    /**
     * Bound to the main looper, so every timeout, heartbeat and status message is handled on the
     * UI thread, whichever thread sends it.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper(), new PlayerMessageCallback(this));

    /**
     * Each listener holds this controller. initVideoPlayer attaches them to every new videoView
     * before playback begins.
     */
    IPlayer.OnPreparedListener onPreparedListener = new PreparedListener(this);
    IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new VideoSizeListener(this);
    IPlayer.OnErrorListener onErrorListener = new ErrorListener(this);
    IPlayer.OnCompletionListener onCompletionListener = new CompletionListener(this);
    IPlayer.OnInfoListener onInfoListener = new InfoListener(this);
    private ADProcessorListener adBridgeListener = new PlayAdCallback(this);
    private OnChangePlayerListener playerSetListener = new PlayerViewCallback(this);
    private PassCallback passListener = new DanmakuListener(this);

    /**
     * Throws IllegalArgumentException for a non-Activity context. It resolves reportInfo and fills
     * a missing urlID before any view is created.
     */
    public PlayController(Context context, BusinessEntity businessEntity, OutParameters info) {
        super(context);
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity");
        }
        activity = (Activity) context;
        this.businessEntity = businessEntity;
        playInfo = info;
        paused = false;
        SinkLog.i(TAG, "dispatch mPlayInfo out:" + System.identityHashCode(playInfo));
        // sourceMap is keyed by playInfo.getKey(). When no entry exists, reportInfo falls back to
        // the incoming object below.
        OutParameters sourceParams = sinkStore.sourceMap.get(playInfo.getKey());
        if (sourceParams != null) {
            OutParameters clonedParams = sourceParams.clone();
            SinkLog.i(TAG, "PlayController out:" + System.identityHashCode(sourceParams)
                    + " to clone:" + System.identityHashCode(clonedParams));
            reportInfo = clonedParams;
        }
        if (reportInfo == null) {
            SinkLog.i(TAG, "can not find reportBean from sourceMap, use playInfo as reportBean");
            reportInfo = info;
        }
        // Copied in both cases, so a cloned report object still carries this session's
        // castHandleType.
        reportInfo.castHandleType = info.castHandleType;
        SinkLog.i(TAG, "dispatch mReportBean out: " + System.identityHashCode(reportInfo));
        // Only a blank playInfo.urlID is filled, and only from a non-blank reportInfo.urlID. A
        // urlID already present is kept.
        if (TextUtils.isEmpty(playInfo.urlID) && !TextUtils.isEmpty(reportInfo.urlID)) {
            playInfo.urlID = reportInfo.urlID;
            SinkLog.i(TAG, "dispatch copy uri from reportBean");
        }
        if (playInfo.castType == 1 && playInfo.mimeType == 102) {
            // For castType 1 with mimeType 102 the headers go onto info, which is the same object
            // as playInfo.
            info.headers = CompatUtil.buildHeaders(activity, playInfo);
        }
        statsIntervalMs = 15000;
    }

    /**
     * Removing first keeps a single MSG_HEARTBEAT pending, so repeated calls push the next beat
     * back by the configured interval instead of stacking beats.
     */
    public void restartHeartbeat() {
        messageHandler.removeMessages(MSG_HEARTBEAT);
        messageHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, ConfigStore.getHeartbeatInterval());
    }

    /**
     * Resets the lifecycle flags, then registers the ad and pass callbacks before anything can
     * load. videoContainer is added first so the later overlays are drawn above it. The remaining
     * path is chosen by castType (2 for mirror) and mimeType (103 photo view, 101 music
     * controller, otherwise video player).
     */
    public void init() {
        SinkLog.i(TAG, "init performance");
        playbackStarted = false;
        finishReason = FINISH_NONE;
        stopped = false;
        released = false;
        finishCalled = false;
        dispatchedOutside = false;
        mainAdEnded = false;
        adController = ADProcessor.getInstance();
        adController.setListener(adBridgeListener);
        passManager = PassManager.getInstance();
        passManager.setCallback(passListener);
        videoContainer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(videoContainer, params);
        businessEntity.addPinCodeView(this);
        PlayInfoUtil.onPlayStart(activity, playInfo);
        // mimeType 102 with castType 2 asks the ad processor for a mirror ad. Every mimeType other
        // than 102 schedules MSG_INIT_DELAY one second later, and URL mimeType 102 does neither
        // here.
        if (playInfo.mimeType == 102) {
            if (playInfo.castType == 2) {
                adController.loadMirrorAd(activity, this, playInfo);
            }
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_INIT_DELAY, ONE_SECOND);
        }
        SinkLog.i(TAG, "init castType:" + playInfo.castType + " mimeType:" + playInfo.mimeType);
        if (playInfo.mimeType != 103) {
            PhotoSaveTipView.needShow = true;
        }
        if (playInfo.castType == 2) { // mirror
            if (playInfo.mimeType == 103) {
                initPhotoPlayer();
            } else if (playInfo.mimeType == 101) {
                initAudioController();
            } else {
                // Below JELLY_BEAN the error is 100102002. When DeviceUtil reports mirroring
                // unsupported it is 100102003. showMirrorError then reports it, toasts and calls
                // finish(), and the return skips the logo and menu.
                String errorMsg = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    errorMsg = "100102002";
                } else if (!DeviceUtil.isMirrorSupported()) {
                    errorMsg = "100102003";
                }
                if (errorMsg != null) {
                    showMirrorError(errorMsg, -1);
                    return;
                }
                startPlayer();
            }
            if (SinkEnvironment.trackMirrorSession) {
                SessionTracker.getInstance().onMirrorStart(playInfo.sessionID);
            }
            // The source-device banner is skipped for protocol 102 and for mirrored audio.
            if (playInfo.protocol != 102
                    && playInfo.mimeType != 101) {
                setMirrorSourceDeviceInfo();
            }
        } else {  // network url
            if (playInfo.mimeType == 103) {
                initPhotoPlayer();
            } else if (playInfo.mimeType == 101) {
                if (ConfigStore.getAudioControllerSwitch() == 1) {
                    initAudioController();
                }
            } else {
                // FreeAdManager checks the play URL against the parsed free-ad config. A free URL,
                // or a registered redirectListener with non-empty extendInfo, goes to loadPlayer,
                // which starts playback and then asks for an ad. Anything else goes to loadAd. The
                // return skips the logo and menu setup below because both paths do it themselves.
                boolean freeAD = FreeAdManager.getInstance().isFreeAd(playInfo.getPlayUrl(),
                        FreeAdManager.getInstance().parseConfig(SinkEnvironment.getFreeAdConfig()));
                SinkLog.i(TAG, "freeAD:" + freeAD);
                if (freeAD) {
                    loadPlayer();
                } else if (SinkStore.getInstance().redirectListener != null
                        && !TextUtils.isEmpty(SinkStore.getInstance().extendInfo)) {
                    SinkLog.i(TAG, "init,redirect app is free ad");
                    loadPlayer();
                } else {
                    loadAd();
                }
                return;
            }
        }
        // Reached by photo, music and mirror sessions. URL video returns earlier and gets its logo
        // and menu from loadAd or loadPlayer.
        initLogoView();
        initMenuView();
    }

    /**
     * Clears extendInfo first. When adController.loadAd accepts, playback does not start here.
     * When it declines, the player, logo and menu start at once.
     */
    public void loadAd() {
        SinkLog.i(TAG, "loadAd");
        SinkStore.getInstance().extendInfo = null;
        if (adController.loadAd(activity, this, playInfo)) {
            SinkLog.i(TAG, "init add ADController");
        } else {
            startPlayer();
            initLogoView();
            initMenuView();
        }
    }

    /**
     * Playback starts before the ad request, so a refused or slow ad does not hold back the video.
     */
    public void loadPlayer() {
        SinkLog.i(TAG, "loadPlayer extend:" + sinkStore.extendInfo);
        startPlayer();
        initLogoView();
        initMenuView();
        adController.loadAd(activity, this, playInfo);
    }

    /**
     * The watermark bean from WaterMarkManager decides visibility. showType 4 shows no logo.
     * showType 3, or no bean on a mimeType 102 cast, hides it after 5 s with logoAutoHide on.
     * showType 2 hides it after timeSpan seconds, so timeSpan 8 becomes 8000 ms.
     */
    final void initLogoView() {
        WaterMarkManager.getInstance();
        WaterMarkBean.DataEntity.MarkBean bean = WaterMarkManager.getMarkBean(playInfo.castType, playInfo.mimeType);
        if (bean != null && bean.showType == 4) {
            SinkLog.i(TAG, "initLogoView, logo hide ");
            return;
        }
        // logoView is assigned before the CloudSwitch checks below. When a switch then refuses, no
        // view is added, yet later calls still stop here.
        if (logoView != null) {
            SinkLog.w(TAG, "initLogoView ignore");
            return;
        }
        logoView = new LogoView();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, SinkUtils.dpToPx(55));
        lp.addRule(ALIGN_PARENT_LEFT);
        if (playInfo.castType == 2 && playInfo.mimeType == 102) {
            if (!CloudSwitch.getInstance().isMirrorLogoEnabled()) {
                SinkLog.w(TAG, "initLogoView ignore 1");
                return;
            }
        } else if (!CloudSwitch.getInstance().isUrlLogoEnabled()) {
            SinkLog.w(TAG, "initLogoView ignore 2");
            return;
        }
        lp.leftMargin = SinkUtils.dpToPx(30);
        lp.topMargin = SinkUtils.dpToPx(25);
        String url = Resource.getDrawableUri("watermark");
        // The bean's logoUrl replaces the packaged watermark drawable only when it is non-empty.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.logoUrl))
                url = bean.logoUrl;
        }
        View logo = logoView.createLogo(activity, CompatUtil.getLogoStyle(bean), url);
        addView(logo, lp);
        if (bean == null && playInfo.mimeType == 102) {
            logoAutoHide = true;
            delayHideLogo(logo, 5000);
            return;
        }
        if (bean != null && bean.showType == 3) {
            logoAutoHide = true;
            delayHideLogo(logo, 5000);
            return;
        }
        logoAutoHide = false;
        if (bean != null && bean.showType == 2) {
            delayHideLogo(logo, bean.timeSpan * 1000L);
        }
        if (!isMenuDisplayed()) {
            delayHideLogo(logo, 5000);
        }
    }

    /**
     * Mirror casts with ConfigStore's hide flag make the logo invisible at once and skip the
     * timer. Otherwise a HideWaterLogoTask is posted on the logo view itself after delay
     * milliseconds.
     */
    private void delayHideLogo(final View logoView, long delay) {
        if (playInfo == null) {
            SinkLog.i(TAG, "delayHideWaterLogo ,mPlayInfo is empty");
        }
        if (playInfo != null
                && playInfo.castType == 2
                && ConfigStore.isHideMirrorWatermark()) {
            if (logoView != null) {
                logoView.setVisibility(INVISIBLE);
            }
            SinkLog.i(TAG, "delayHideWaterLogo ,mirror set hide water logo");
            return;
        }
        logoView.postDelayed(new HideWaterLogoTask(this, logoView), delay);
    }

    /**
     * Adds the corner menu hint at most once. It is skipped for music and photo, when CloudSwitch
     * disables menus for this cast kind, for a landscape mirror on a rotate-capable device, for
     * MediaController display modes 2 and 3, and when a customMenu is installed.
     */
    final void initMenuView() {
        if (menuView != null) {
            SinkLog.w(TAG, "initMenuView ignore");
            return;
        }
        if (playInfo.mimeType == 101 || playInfo.mimeType == 103) {
            return;
        }
        if (playInfo.castType == 2 && playInfo.mimeType == 102) {
            if (!CloudSwitch.getInstance().isMirrorMenuEnabled()) {
                SinkLog.w(TAG, "initMenuView ignore 1");
                return;
            }
            if (CompatUtil.isTclRotate()) {
                if (videoView != null && videoView.isLandscapeDisplay()) {
                    SinkLog.w(TAG, "initMenuView,tcl rotate landScape ignore");
                    return;
                }
            }
        } else {
            if (!CloudSwitch.getInstance().isUrlMenuEnabled()) {
                SinkLog.w(TAG, "initMenuView ignore 2");
                return;
            }
        }
        if (MediaController.displayMode == 2 || MediaController.displayMode == 3) {
            return;
        }
        if (SinkStore.getInstance().customMenu != null) {
            return;
        }
        menuView = new MenuView();
        View menu = menuView.createView(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.rightMargin = SinkUtils.dpToPx(44);
        lp.bottomMargin = SinkUtils.dpToPx(101);
        addView(menu, lp);
    }

    /**
     * URL casts with a playUrlInterceptor resolve the address off the UI thread in DecryptUrlTask,
     * cancelling any earlier task first. All other casts build the player straight away.
     */
    final void startPlayer() {
        if (playInfo.castType == 1 && sinkStore.playUrlInterceptor != null) {
            if (cancelableTask != null) {
                cancelableTask.cancel(true);
            }
            cancelableTask = AsyncManager.getInstance().exeRunnable(new DecryptUrlTask(this), null);
        } else {
            initVideoPlayer();
        }
    }

    private void checkCachedPlayUrl() {
        if (playInfo.isAD) {
            return;
        }
        if (PlayUrlCache.getInstance().get(playInfo.getPlayUrl()) == null) {
        }
    }

    /**
     * PlayerView is used for rotate mode 0 and RotatePlayerView for any other mode. Old timeouts
     * are removed before new ones are armed, so a restarted player never inherits a stale one.
     */
    final void initVideoPlayer() {
        SinkLog.i(TAG, "initVideoPlayer performance");
        if (playInfo != null && playInfo.getPlayUrl() != null
                && PlayUrlCache.getInstance().get(playInfo.getPlayUrl()) != null) {
            checkCachedPlayUrl();
        }

        int type = Preference.getInstance().getRotateMode();
        if (type == 0) {
            videoView = new PlayerView(activity, playInfo);
        } else {
            videoView = new RotatePlayerView(activity, playInfo);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        videoView.requestFocus();
        videoContainer.addView(videoView, lp);
        checkSdkChannel();
        // Cleared per player so a fresh attempt can again report success or failure.
        errorHandled = false;
        reportedSuccess = false;
        videoView.updatePlayInfo(playInfo);
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnInfoListener(onInfoListener);
        messageHandler.removeMessages(MSG_LOADING_TIMEOUT);
        messageHandler.removeMessages(MSG_PLAY_TIMEOUT);
        // protocol 2 gets a 30 s MSG_PLAY_TIMEOUT and a titled cast gets 60 s. Otherwise
        // MSG_LOADING_TIMEOUT fires after 10 s with arg1 1, and updateMenuPlayListTitle later
        // re-arms it as stage 2 or 3.
        if (playInfo.protocol == 2) {
            messageHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMEOUT, THIRTY_SECONDS);
        } else {
            if (!TextUtils.isEmpty(playInfo.mediaTitle)) {
                messageHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMEOUT, ONE_MINUTE);
            } else {
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_LOADING_TIMEOUT;
                msg.arg1 = 1;
                messageHandler.sendMessageDelayed(msg, TEN_SECONDS);
            }
        }
        stopReporter = new DefaultStopReporter();
        // Only mirror video gets a controller, tip view and CloudMirror here. Other mirror
        // mimeTypes get neither a controller nor a progress helper.
        if (playInfo.castType == 2) { // mirror
            if (playInfo.mimeType == 102) {
                SinkEnvironment.setMirrorState(1);
                // With mirroring switched off in CloudSwitch, a notice covers the screen, a stop
                // that asks to drop the connection is sent, and BusinessManager is released. The
                // early return skips menuContainer, so showMenu ignores later calls.
                if (!CloudSwitch.getInstance().isMirrorEnabled()) {
                    addView(CastUtil.createNoticeView(activity, Resource.getString("white_no_use")),
                            new ViewGroup.LayoutParams(-1, -1));
                    sendStop(false, true);
                    BusinessManager.getInstance().hideLoading(activity);
                    BusinessManager.getInstance().release();
                    return;
                } else {
                    // The tip view carries the play info. In mirror mode 1 it also gets a PIN-code
                    // background keyed by the source IP.
                    mirrorTipView = new MirrorTipView(activity);
                    mirrorTipView.setOutParameters(playInfo);
                    if (SinkEnvironment.getMirrorMode() == 1) {
                        mirrorTipView.setPinCodeBackground(playInfo.sourceIp);
                    }
                    mirrorTipView.setBackgroundColor(Color.TRANSPARENT);
                    LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    addView(mirrorTipView, lp2);
                    mirrorTipView.showTip();
                    playerControl = MediaControllerFactory.create(activity, playInfo);
                    LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    addView(playerControl, lp3);
                    videoView.setMediaController(playerControl);
                    mirrorSession = new CloudMirror();
                    mirrorSession.start(playInfo, stopReporter);
                    // Message 0 matches MSG_MIRROR_CHECK; its status loop feeds lagMonitor.
                    lagMonitor = new LagMonitor();
                    messageHandler.sendEmptyMessageDelayed(MSG_MIRROR_CHECK, 5000L);
                    // The shared AudioPlayerWrapper instance is stopped when one exists, before
                    // mirror playback runs.
                    AudioPlayerWrapper wrapper = AudioPlayerWrapper.getInstance();
                    if (null != wrapper) {
                        wrapper.stop();
                    }
                }
            }
        } else {
            // The URL path builds a VideoFixer, attaches a controller and wires PlayProgressHelper
            // both ways. The cast to ProgressCallback requires MediaControllerFactory to return a
            // controller implementing it, or a ClassCastException is thrown.
            videoFixer = new VideoFixer(activity);
            playerControl = MediaControllerFactory.create(activity, playInfo);
            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(playerControl, lp2);
            videoView.setMediaController(playerControl);
            videoView.startLoading();
            progressHelper = new PlayProgressHelper();
            progressHelper.bind(videoView);
            videoView.setPositionReader(progressHelper);
            progressHelper.setProgressCallback((ProgressCallback) playerControl);
        }
        // The generated id lets showMenu find this container with findViewById and add the
        // settings fragment into it.
        menuContainer = new FrameLayout(activity);
        menuContainer.setId(SinkUtils.generateViewId());
        addView(menuContainer, new ViewGroup.LayoutParams(-1, -1));
        initDanmakuController(videoView);
        videoView.setPlayerController(watermarkHelper);
    }

    /**
     * Only test-channel builds get the red banner, placed 100 dp above the bottom of
     * videoContainer.
     */
    private void checkSdkChannel() {
        SinkLog.i(TAG, "checkSdkChannel " + SDKConfig.isTestChannel);
        if (SDKConfig.isTestChannel) {
            TextView textView = CastUtil.createTextView(
                    activity,
                    "此版本仅供测试，请勿正式集成",
                    SinkUtils.dpToPx(25));
            textView.setTextColor(Color.RED);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = SinkUtils.dpToPx(100);
            lp.leftMargin = SinkUtils.dpToPx(30);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            videoContainer.addView(textView, lp);
        }
    }

    /**
     * Runs only when the source-device tip switch is 1 and sourceUid is set. protocol 103 looks
     * the name up in PublicCastClient, and other protocols use SinkStore.deviceMap. A name found
     * there overwrites playInfo.sourceDeviceName before the banner text is formatted.
     */
    private void setMirrorSourceDeviceInfo() {
        if (playInfo == null) {
            SinkLog.w(TAG, "setMirrorSourceDeviceInfo invalid play info");
            return;
        }
        if (ConfigStore.getSourceDeviceTipSwitch() == 1) {
            if (TextUtils.isEmpty(playInfo.sourceUid)) {
                SinkLog.w(TAG, "setMirrorSourceDeviceInfo invalid source uid");
                return;
            }
            String sourceName = null;
            if (playInfo.protocol == 103) {
                NetCastUserBean userInfo = PublicCastClient.getInstance().getUser(playInfo.sourceUid);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.sname)) {
                    playInfo.sourceDeviceName = userInfo.sname;
                }
            } else {
                ZenlerenDeviceBean deviceBean;
                String key = playInfo.sourceUid;
                deviceBean = SinkStore.getInstance().deviceMap.get(key);
                if (deviceBean != null && !TextUtils.isEmpty(deviceBean.name)) {
                    playInfo.sourceDeviceName = deviceBean.name;
                }
            }
            sourceName = DeviceUtil.formatSourceName(playInfo.sourceDeviceName, playInfo.sourceDeviceType,
                    playInfo.castType, playInfo.protocol);

            TextView tvHint = CastUtil.createTextView(
                    activity,
                    sourceName + Resource.getString("source_device_is_mirroring"),
                    SinkUtils.dpToPx(30));
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = SinkUtils.dpToPx(42);
            lp.leftMargin = SinkUtils.dpToPx(30);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            videoContainer.addView(tvHint, lp);
        }
    }

    /**
     * The danmaku layer is attached to this controller rather than to the music view, then handed
     * to the music controller.
     */
    private void initAudioController() {
        SinkLog.i(TAG, "initAudioController");
        musicController = new MusicPlayController(activity);
        musicController.setPlayInfo(playInfo);
        videoContainer.addView(musicController, new ViewGroup.LayoutParams(-1, -1));
        checkSdkChannel();
        initDanmakuController(this);
        musicController.setDanmakuController(watermarkHelper);
    }

    private void initDanmakuController(ViewGroup view) {
        watermarkHelper = new DanmakuController();
        watermarkHelper.setContainer(view, activity.getApplicationContext());
        watermarkHelper.setVideoUri(playInfo.urlID);
    }

    /**
     * PhotoSurfaceView is used when SinkStore has a photoSurfaceRender, and PhotoImageView
     * otherwise. The loading indicator shown here is hidden by onPause or by code outside this
     * class.
     */
    private void initPhotoPlayer() {
        SinkLog.i(TAG, "initPhotoPlayer");
        if (sinkStore.photoSurfaceRender == null) {
            photoView = new PhotoImageView(activity);
        } else {
            photoView = new PhotoSurfaceView(activity);
        }
        photoView.setPlayInfo(playInfo);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoContainer.addView(photoView, lp);
        checkSdkChannel();
        BusinessManager.getInstance().showLoading(activity);
    }

    final void requestCastControl(int reason) {
        SinkLog.i(TAG, "requestCastControl");
        CastControlManager.getInstance().requestControl(playInfo, reason);
        CastControlManager.getInstance().startControl(playInfo);
    }

    /**
     * A mirror session showing audio or video matches an incoming mirror audio or video cast
     * through SinkUtils.isSameCast. Every other case requires equal keys. A mismatch is only
     * logged.
     */
    public void startByCastControl(OutParameters outParameters, int reason) {
        if (playInfo == null) {
            SinkLog.i(TAG, "startByCastControl mPlayInfo is null");
            return;
        }
        if (playInfo.castType == 2 && (outParameters.castType == 2)
                && ((outParameters.mimeType == 101) ||
                (outParameters.mimeType == 102)) &&
                ((playInfo.mimeType == 101) ||
                        (playInfo.mimeType == 102))) {
            boolean isSameCast = SinkUtils.isSameCast(outParameters, playInfo);
            if (isSameCast) {
                handleCastStart(outParameters.getKey(), reason);
            } else {
                SinkLog.i(TAG, "startByCastControl mirror isSameCast is false");
            }
        } else {
            if (TextUtils.equals(outParameters.getKey(), playInfo.getKey())) {
                SinkLog.i(TAG, "startByCastControl castType:" + playInfo.castType +
                        " mimeType:" + playInfo.mimeType);
                handleCastStart(outParameters.getKey(), reason);
            } else {
                SinkLog.i(TAG, "startByCastControl key not equals key1:" +
                        outParameters.getKey() + " key2:" + playInfo.getKey());

            }
        }

    }

    private void stopPhoto() {
        if (photoView != null) {
            photoView.replay();
        }
    }

    /**
     * Photos are replayed. URL video restarts the view and reapplies the loop decision, with the
     * reason passed through as the loop time.
     */
    private void handleCastStart(String key, int loopMode) {
        if (playInfo.mimeType == 103) {
            stopPhoto();
        }
        if (playInfo.castType == 1 &&
                playInfo.mimeType == 102) {
            if (videoView != null) {
                videoView.onCastRestart();
            }
            castShortVideoControl(key, loopMode);
        }
    }

    public void resumePlay() {
        SinkLog.i(TAG, "resumePlay");
        if (videoView != null) {
            videoView.start();
        }
        if (musicController != null) {
            musicController.resume();
        }
    }

    /**
     * Acts only for URL video with the same key and a known positive duration. LoopController
     * decides from the current position, duration and loopTime whether the player loops.
     */
    public void castShortVideoControl(String key, int loopTime) {
        SinkLog.i(TAG, "castShortVideoControl key:" + key + " limitDuration:" + loopTime);
        if (!(playInfo.castType == 1 && playInfo.mimeType == 102)) {
            SinkLog.i(TAG, "castShortVideoControl PlayInfo.castType not url or mimeType not video");
            return;
        }
        if (TextUtils.equals(key, playInfo.getKey())) {
            if (videoView != null && videoView.getZenlerenPlayer() != null && videoView.getDuration() > 0) {
                boolean isLoop;
                int currentPlayPosition = videoView.getCurrentPosition();
                isLoop = LoopController.getInstance().shouldLoop(activity.getApplicationContext(),
                        currentPlayPosition, playInfo, videoView.getDuration(), loopTime);
                SinkLog.i(TAG, "castShortVideoControl set loopMode:" + isLoop);
                videoView.setLooping(isLoop);
            }

        } else {
            SinkLog.i(TAG, "castShortVideoControl key not equals key1:" +
                    key + " key2:" + playInfo.getKey());

        }

    }

    /**
     * The container must be attached two levels up and findable in the activity, and finish() must
     * not have run. settingType 2 marks mirror and 1 marks URL, and only URL menus get the
     * change-player listener. The fragment is put on the back stack, so updatePlayState(4) can
     * dismiss it with popBackStack.
     */
    public void showMenu() {
        if (menuContainer == null || menuContainer.getParent() == null ||
                menuContainer.getParent().getParent() == null) {
            SinkLog.w(TAG, "showMenu ignore,invalid container");
            return;
        }
        if (activity != null && activity.findViewById(menuContainer.getId()) == null) {
            SinkLog.w(TAG, "showMenu ignore, container not added");
            return;
        }
        if (finishCalled) {
            SinkLog.w(TAG, "showMenu ignore,already call method finish");
            return;
        }
        int settingType;
        if (playInfo.castType == 2) {
            if (!CloudSwitch.getInstance().isMirrorMenuEnabled()) {
                SinkLog.w(TAG, "showMenu ignore");
                return;
            }
            settingType = 2;
        } else {
            if (!CloudSwitch.getInstance().isUrlMenuEnabled()) {
                SinkLog.w(TAG, "showMenu ignore");
                return;
            }
            settingType = 1;
        }
        // A fragment that is still added is not stacked a second time.
        if (playerSetFragment != null && playerSetFragment.isAdded()) {
            SinkLog.w(TAG, "showMenu ignore, already added");
        } else {
            SinkLog.i(TAG, "showMenu ");
            try {
                playerSetFragment = new PlayerSetFragment();
                playerSetFragment.setSettingType(settingType);
                if (settingType == 1) {
                    playerSetFragment.setOnChangePlayerListener(playerSetListener);
                }
                if (activity != null) {
                    activity.getFragmentManager().beginTransaction().
                            add(menuContainer.getId(), playerSetFragment)
                            .addToBackStack("PlayerSetFragment").commit();
                } else {
                    SinkLog.w(TAG, "showMenu mActivity is null");
                }
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            if (mirrorTipView != null) {
                mirrorTipView.onMenuShown();
            }
        }
    }

    /**
     * FragmentTransaction.commit throws IllegalStateException once the activity has saved its
     * state, which is why the call is wrapped.
     */
    private void removeMenuFragment() {
        if (playerSetFragment != null) {
            try {
                activity.getFragmentManager().beginTransaction().remove(playerSetFragment).commit();
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
        }
    }

    public void setFinishReason(int reason) {
        SinkLog.i(TAG, "setFinishReason:" + reason);
        finishReason = reason;
    }

    /**
     * Only the first existing view among video, photo and music is notified. lastOrientation
     * starts as UNDEFINED, so the tip view hears about the first real orientation and then only
     * about actual changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SinkLog.i(TAG, "onConfigurationChanged");
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
            if (mirrorTipView != null) {
                if (lastOrientation != newConfig.orientation) {
                    lastOrientation = newConfig.orientation;
                    mirrorTipView.onOrientationChanged();
                }
            }
        } else if (photoView != null) {
            photoView.onConfigurationChanged(newConfig);
        } else if (musicController != null) {
            musicController.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The logo is hidden in picture-in-picture and shown again on exit, alongside the tip view's
     * own enter and exit handling.
     */
    public void onPipModeChanged(boolean isPip, Configuration newConfiguration) {
        if (videoView != null) {
            videoView.onPipModeChanged(isPip, newConfiguration);
        } else if (photoView != null) {
            photoView.onPipModeChanged(isPip, newConfiguration);
        } else if (musicController != null) {
            musicController.onPipModeChanged(isPip, newConfiguration);
        }
        if (isPip) {
            if (logoView != null) {
                logoView.hide();
            }
            if (mirrorTipView != null) {
                mirrorTipView.onEnterPip();
            }
        } else {
            if (logoView != null) {
                logoView.show();
            }
            if (mirrorTipView != null) {
                mirrorTipView.onExitPip();
            }
        }
    }

    protected void onResume() {
        SinkLog.i(TAG, "onResume");
        paused = false;
        if (watermarkHelper != null) {
            watermarkHelper.resumeDanmaku();
        }
    }

    /**
     * Removing the menu fragment here avoids committing it after the activity has saved its state.
     */
    protected void onPause() {
        SinkLog.i(TAG, "onPause");
        paused = true;
        if (watermarkHelper != null) {
            watermarkHelper.pauseDanmaku();
        }
        removeMenuFragment();
        BusinessManager.getInstance().hideLoading(activity);
    }


    /**
     * dispatchUrlOutSide runs first. For a session played outside, stopCast then returns early
     * under the same handleInside and mainAdEnded condition, so no stop is sent for it.
     */
    protected void onStop() {
        SinkLog.i(TAG, "onStop");
        dispatchUrlOutSide();
        stopCast();
        if (watermarkHelper != null) {
            watermarkHelper.release();
        }
    }

    /**
     * stopCast has normally already run from onStop and returns at once. removeTempRights needs
     * the activity, so activity is nulled only after it.
     */
    protected void onDestroy() {
        SinkLog.i(TAG, "onDestroy");
        dispatchUrlOutSide();
        stopCast();
        CastUtil.onPlayDestroy(playInfo);
        removeTempRights();
        activity = null;
        paused = true;
    }


    /**
     * The source id falls back to PassManager's entry for urlID. With no id found, it returns
     * without setting tempRightsRemoved, so a later call tries again. With no activity, the flag
     * is set without removing anything.
     */
    private void removeTempRights() {
        if (tempRightsRemoved) {
            SinkLog.i(TAG, "removeTemRights, is removed");
            return;
        }
        if (activity != null && playInfo != null) {
            String sourceId = playInfo.sourceUid;
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = PassManager.getInstance().getSourceUid(playInfo.urlID);
                if (TextUtils.isEmpty(sourceId)) {
                    SinkLog.i(TAG, "onDestroy,sourceUid is empty");
                    return;
                }
            }
            TempRightsManager.getInstance().removeTempRights(sourceId);
        }
        tempRightsRemoved = true;
    }

    /**
     * Runs once. Music releases its own controller. Photo releases and sends a stop. Video stops
     * the player, sends complete only for FINISH_COMPLETE, and then calls release().
     */
    final void stopCast() {
        if (stopped) {
            SinkLog.w(TAG, "stopCast ignore, already stopped");
            return;
        }
        stopped = true;
        SinkLog.i(TAG, "stopCast mFinishReason: " + finishReason);
        if (playInfo != null && !playInfo.handleInside && mainAdEnded) {
            SinkLog.i(TAG, "dispatch url outside");
            return;
        }
        boolean shouldReport = shouldReportFinish();
        if (musicController != null) {
            musicController.release(shouldReport);
        } else if (photoView != null) {
            photoView.release();
            sendStop(false, shouldReport);
        } else {
            stopPlayer();
            if (finishReason != PlayController.FINISH_COMPLETE) {
                sendStop(false, shouldReport);
            } else {
                sendStop(true, shouldReport);
            }
            release();
        }
    }

    /**
     * A report is the default except for COMPLETE, MUSIC_STOP and ERROR. protocol 2 reports errors
     * as well. Music with FINISH_NONE under protocol 2 is not reported when any session is a
     * protocol 2 mimeType 102 cast, for example a video that has taken over from the music.
     */
    private boolean shouldReportFinish() {
        boolean shouldReport = finishReason != PlayController.FINISH_COMPLETE
                && finishReason != PlayController.FINISH_MUSIC_STOP &&
                finishReason != PlayController.FINISH_ERROR;
        if (playInfo.protocol == 2
                && finishReason == PlayController.FINISH_ERROR) {
            shouldReport = true;
        }
        if (musicController != null && finishReason == PlayController.FINISH_NONE
                && playInfo.protocol == 2 && sessionManager.sessionMap.size() > 0) {
            Iterator it = sessionManager.sessionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                OutParameters item = (OutParameters) entry.getValue();
                if (item != null && item.protocol == 2
                        && item.mimeType == 102) {
                    shouldReport = false;
                    SinkLog.i(TAG, "");
                    break;
                }
            }
        }
        return shouldReport;
    }

    /**
     * Only for handleInside false. It waits for mainAdEnded, then passes playInfo to
     * ServerTaskManager.onCast once, built with parameter 101.
     */
    private void dispatchUrlOutSide() {
        if (!playInfo.handleInside) {
            if (!mainAdEnded) {
                SinkLog.w(TAG, "dispatchUrlOutSide ignore, main ad not end");
                return;
            }
            SinkLog.i(TAG, "dispatchUrlOutSide dispatch outSide "
                    + dispatchedOutside + "  " + this);
            if (dispatchedOutside) {
                SinkLog.i(TAG, "dispatchUrlOutSide ignore, already dispatched");
                return;
            }
            dispatchedOutside = true;
            ServerTaskManager.getInstance().onCast(0, CastUtil.buildCastParameters(playInfo, 101));
        }
    }


    /**
     * Drops the two playback timeouts so they cannot fire for a controller that has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        messageHandler.removeMessages(MSG_LOADING_TIMEOUT);
        messageHandler.removeMessages(MSG_PLAY_TIMEOUT);
    }

    /**
     * Order matters. The key-driven controller sees every non-Menu key while the menu is hidden. A
     * visible menu fragment gets the next chance. Otherwise the ad (unless USB cast mode is 2),
     * music, photo and mirror tip each get a chance before the built-in Menu, Back and D-pad
     * handling. CustomKeyHandler gets anything left.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (playerControl != null && playerControl instanceof KeyEventMediaController
                && event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
            if (playerSetFragment == null || !playerSetFragment.isVisible()) {
                playerControl.handleKeyEvent(event);
            }
        }
        if (videoView != null && CompatUtil.isTclRotateMirror(videoView.getRotateState(), playInfo)
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            SinkLog.i(TAG, "handleKeyEvent,tcl rotate press home key");
            finish();
        }
        if (playerSetFragment != null && (playerSetFragment.isVisible()
                || playerSetFragment.isShow())) {
            if (playerSetFragment.dispatchKeyEvent(event)) {
                SinkLog.i(TAG, "handleKeyEvent mMirrorSetFragment");
                return true;
            }
        } else {
            if (UsbMirrorManager.getInstance().getCastMode(playInfo) != 2) {
                if (adController != null && adController.handleKeyEvent(event)) {
                    SinkLog.i(TAG, "handleKeyEvent mADProcessor");
                    return true;
                }
            }
            if (musicController != null && musicController.isShown()) {
                if (musicController.handleKeyEvent(event)) {
                    SinkLog.i(TAG, "handleKeyEvent mMusicController");
                    return true;
                }
            }
            if (photoView != null) {
                if (photoView.handleKeyEvent(event)) {
                    return true;
                }
            }
            if (mirrorTipView != null) {
                if (mirrorTipView.handleKeyEvent(event)) {
                    return true;
                }
            }
            // On key up, Menu opens the settings menu for any cast, and D-pad down does so for URL
            // casts only. A landscape mirror on a rotate-capable device swallows the key without
            // opening it.
            if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() ==
                    KeyEvent.KEYCODE_MENU || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN &&
                    playInfo.castType != 2))) {
                if (videoView != null && videoView.isLandscapeDisplay() &&
                        playInfo != null && playInfo.castType == 2) {
                    if (CompatUtil.isTclRotate()) {
                        SinkLog.i(TAG, "tcl rotate,mirror landscape dismiss menu");
                        return true;
                    }
                }
                showMenu();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Double Back to exit: a press at t shows the toast and stores t, and a
                        // press at t+1500 ms ends the session. With no video, photo or music view,
                        // as during an ad, the reason is FINISH_BACK_KEY_AD. Otherwise it is
                        // FINISH_USER_EXIT and a post-roll ad is allowed.
                        if ((System.currentTimeMillis() - lastBackKeyTime) < 2 * ONE_SECOND) {
                            if (videoView == null && photoView == null
                                    && musicController == null) {
                                SinkLog.i(TAG, "onBack mVideoView:" + videoView);
                                finishReason = FINISH_BACK_KEY_AD;
                            } else {
                                finishReason = FINISH_USER_EXIT;
                                allowPostAd();
                            }
                            finish();
                        } else {
                            if (mirrorTipView != null) {
                                if (mirrorTipView.handleBackKey()) {
                                    return true;
                                }
                            }
                            // The toast is rotated to match the video surface or photo, so it
                            // reads upright on a rotated picture.
                            int rotation = 0;
                            if (videoView != null) {
                                rotation = videoView.getSurfaceRotation();
                            } else if (photoView != null) {
                                rotation = photoView.getPhotoRotation();
                            }
                            ToastUtil2.showRotated(activity.getApplicationContext(), Resource.getString("back_exit"),
                                    ToastUtil2.DURATION_LONG, rotation);
                            lastBackKeyTime = System.currentTimeMillis();
                        }
                        return true;
                    // KEYCODE_INFO only breaks out of the switch, so CustomKeyHandler still sees
                    // the key after zooming.
                    case KeyEvent.KEYCODE_INFO:
                        zoomIn();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (SinkEnvironment.isKeyControlEnabled(activity)) {
                            FocusController.getInstance().moveUp();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (SinkEnvironment.isKeyControlEnabled(activity)) {
                            FocusController.getInstance().moveDown();
                            return true;
                        }
                        break;
                }
            }
        }
        if (CustomKeyHandler.handleKeyEvent(activity, event)) {
            return true;
        }
        return false;
    }

    /**
     * Mirror only. Each press adds 0.12 to the shared DecoderGLSurface scale, and once the scale
     * passes 1.48 it returns to 1, so presses cycle through about four zoom levels. The toast
     * shows (scale - 1) / 0.12 truncated to an int.
     */
    private void zoomIn() {
        if (ZoomConfig.isEnabled()) {
            if (playInfo != null && playInfo.castType == 2) {
                DecoderGLSurface.setScale(DecoderGLSurface.getScale() + 0.12F);
                if (DecoderGLSurface.getScale() > 1.48F) {
                    DecoderGLSurface.setScale(1F);
                }
                if (DecoderGLSurface.getScale() > 1) {
                    int value = (int) ((DecoderGLSurface.getScale() - 1) / 0.12F);
                    ToastUtil2.show(activity, "镜像放大" + value,
                            ToastUtil2.DURATION_SHORT);
                }
                if (videoView != null) {
                    videoView.setZoom(DecoderGLSurface.getScale());
                }
            }
        }
    }


    /**
     * Runs once. It cancels pending messages, announces the stop, frees the ad, pass, danmaku,
     * tip, task and ad-request singletons, and releases music. Mirrored audio returns before the
     * end-of-play report. Sessions played outside skip the report.
     */
    public void release() {
        SinkLog.i(TAG, "release " + released);
        if (released) {
            return;
        }
        released = true;
        logoAutoHide = false;
        removeTempRights();
        messageHandler.removeMessages(MSG_LOADING_TIMEOUT);
        messageHandler.removeMessages(MSG_PLAY_TIMEOUT);
        messageHandler.removeMessages(MSG_INIT_DELAY);
        messageHandler.removeMessages(100);
        messageHandler.removeMessages(MSG_HEARTBEAT);
        if (playInfo.castType == 2) {
            // Mirror sessions broadcast the surface-destroy action and drop the time-tick receiver
            // that reportSuccess registered.
            sendDestroySurfaceViewMsg();
            unregisterTimeTick();
        }
        SinkLog.i(TAG, "release status callback TYPE_STOP video");
        dispatchStopStatus();
        if (photoView != null) {
            photoView.release();
            photoView = null;
        }

        if (adController != null) {
            adController.release();
            adController = null;
            ADProcessor.destroyInstance();
        }

        CastControlManager.getInstance().release();

        if (passManager != null) {
            passManager.setCallback((PassCallback) null);
            passManager = null;
        }
        if (watermarkHelper != null){
            watermarkHelper.release();
            watermarkHelper = null;
        }
        if (mirrorTipView != null) {
            mirrorTipView.release();
            mirrorTipView = null;
        }
        if (cancelableTask != null) {
            cancelableTask.cancel(true);
            cancelableTask = null;
        }
        VideoPatchADRequest.releaseInstance();
        VideoPostAdRequest.releaseInstance();
        cancelTimePlayTime();
        // Nulling the container before removing the fragment makes any later showMenu call fail
        // its container check.
        menuContainer = null;
        removeMenuFragment();
        releaseMusic();
        if (playInfo.castType == 2 && playInfo.mimeType == 101) {
            return;
        }
        if (playInfo != null && playInfo.handleInside) {
            reportStopEvent();
            PlayStatusDispatcher dispatcher = PlayStatusDispatcher.getInstance();
            if (null != dispatcher && playInfo.castType == 2) {
                dispatcher.getStopReason(playInfo.sessionID);
            }
        } else {
            SinkLog.i(TAG, "release stop ignore,dispatch url outside");
        }
    }

    /**
     * Converts finishReason into a PlayStatusDispatcher stop reason with extra -1. With an
     * unmapped reason, whatever reason was already recorded stays. The stop is dispatched in every
     * case.
     */
    private void dispatchStopStatus() {
        int stopReason = -1;
        switch (finishReason) {
            case PlayController.FINISH_USER_EXIT:
                stopReason = 102;
                SinkLog.i(TAG, "release StopReason: STOP_USEREXIT");
                break;
            case PlayController.FINISH_COMPLETE:
                stopReason = 109;
                SinkLog.i(TAG, "release StopReason: STOP_BY_PLAYER_COMPLETE");
                break;
            case PlayController.FINISH_ERROR:
                stopReason = 108;
                SinkLog.i(TAG, "release StopReason: STOP_BY_PLAYER_ERROR");
                break;
            case PlayController.FINISH_SERVER:
                stopReason = 104;
                SinkLog.i(TAG, "release StopReason: STOP_BY_SERVER");
                break;
            case FINISH_BACK_KEY_AD:
                stopReason = 106;
                SinkLog.i(TAG, "release StopReason: STOP_BY_BACKKEY_IN_AD");
                break;
        }
        SinkLog.i(TAG, "dispatchStopStatus mStopReason : " + stopReason);
        if (stopReason != -1) {
            if (playInfo != null) {
                PlayStatusDispatcher.getInstance().setStopReason(playInfo.sessionID, stopReason);
                PlayStatusDispatcher.getInstance().setStopExtra(playInfo.sessionID, -1);
            }
        }
        PlayStatusDispatcher.getInstance().dispatchStop(playInfo);
    }


    public void cancelTipMessage() {
        if (messageHandler != null) {
            messageHandler.removeMessages(100);
        }
    }

    /**
     * FINISH_MUSIC_STOP releases with false and every other reason releases with true.
     */
    public void releaseMusic() {
        if (musicController != null) {
            SinkLog.i(TAG, "releaseMusic mFinishReason: " + finishReason);
            if (finishReason == PlayController.FINISH_MUSIC_STOP) {
                musicController.release(false);
            } else {
                musicController.release(true);
            }
        }
    }

    /**
     * Records stop reason 111 only when no reason of 1 or more is set, then dispatches the stop
     * and releases the photo view.
     */
    public void releasePhoto() {
        if (photoView != null) {
            SinkLog.i(TAG, "releasePhoto mFinishReason: " + finishReason);
            if (playInfo != null) {
                int stopReason = PlayStatusDispatcher.getInstance().getStopReason(playInfo.sessionID);
                if (stopReason < 1) {
                    SinkLog.i(TAG, "releasePhoto stopReson: "
                            + PlayStatusDispatcher.getInstance().getStopReason(playInfo.sessionID));
                    PlayStatusDispatcher.getInstance().setStopReason(playInfo.sessionID, 111);
                    PlayStatusDispatcher.getInstance().setStopExtra(playInfo.sessionID, -1);
                }
            }
            dispatchStopStatus();
            photoView.release();
        }
    }

    /**
     * The reporter's rate and bitrate are read before reset(). Mirror video also stops its
     * CloudMirror before the end report goes out.
     */
    private void reportStopEvent() {
        SinkLog.i(TAG, "reportStopEvent");
        long mirrorStopBitrate = 0;
        long mirrorStopRate = 0;
        if (stopReporter != null) {
            mirrorStopRate = stopReporter.getRate();
            mirrorStopBitrate = stopReporter.getBitrate();
            stopReporter.reset();
        }
        if (playInfo.castType == 2
                && (playInfo.mimeType == 102)) {
            if (mirrorSession != null) {
                mirrorSession.stop();
            }
        }
        reportEnd(mirrorStopBitrate, mirrorStopRate);
    }


    public void sendDestroySurfaceViewMsg() {
        SinkLog.i(TAG, "sendDestroySurfaceViewMsg");
        Intent intent = new Intent("com.hpplay.happyplay.aw.destorysurfaceview");
        IntentUtil.sendBroadcast(activity, intent);
    }

    /**
     * The player rate is reset and the youme server stopped for protocol 103 or multi-channel
     * mirror. Danmaku is detached before videoView.stop(). Removing delayedCheckRunnable ends the
     * mirror status loop.
     */
    public void stopPlayer() {
        if (PlayerRate.isChanged()) {
            SinkLog.i(TAG, "stop, reset player rate!");
            PlayerRate.reset();
        }
        if ((playInfo.protocol == 103)
                || isMultiMirror()) {
            YoumeEntrance.getInstance().stopServer();
        }
        if (videoView != null) {
            videoView.setPlayerController((DanmakuController) null);
            videoView.stop();
        }
        // Mirror casts and any mimeType 102 cast reset the shared castState and mirror state to 0.
        if (playInfo.castType == 2 || (playInfo.mimeType == 102)) {
            SinkStore.getInstance().castState = 0;
            SinkEnvironment.setMirrorState(0);
        }
        messageHandler.removeMessages(MSG_LOADING_TIMEOUT);
        messageHandler.removeMessages(MSG_PLAY_TIMEOUT);
        messageHandler.removeCallbacks(delayedCheckRunnable);
    }


    public void allowPostAd() {
        if (businessEntity != null && playInfo != null) {
            businessEntity.setCanShowVideoPostAD(true);
        } else {
            SinkLog.i(TAG, "canShowVideoPostAD false,value is invalid");
        }
    }

    /**
     * Runs once and stops the youme server first for multi-channel mirror. The actual teardown
     * belongs to BusinessEntity.finish(), which leads to the lifecycle calls above.
     */
    public void finish() {
        SinkLog.i(TAG, "finish " + finishCalled);
        if (finishCalled) {
            return;
        }
        if (isMultiMirror()) {
            SinkLog.i(TAG, "finallyFinish,multi channel, sink exit youme mirror");
            YoumeEntrance.getInstance().stopServer();
        }
        finishCalled = true;
        businessEntity.finish();
    }

    /**
     * True only with multi-channel enabled and a mirror cast using protocol 103.
     */
    private boolean isMultiMirror() {
        if (MultiChannelUtils.isMultiChannelEnabled()
                && playInfo != null
                && playInfo.castType == 2
                && playInfo.protocol == 103) {
            SinkLog.i(TAG, "isMultiMirror,true");
            return true;
        }
        return false;
    }

    /**
     * A complete goes to completeFromPlayList when useListPlay is set, and to complete otherwise.
     * A non-complete calls stop(key, disconnect).
     */
    public void sendStop(boolean isCompleteStop, boolean disconnect) {
        if (stopSent) {
            SinkLog.w(TAG, "sendStop ignore, already send");
            return;
        }
        SinkLog.i(TAG, "sendStop complete: " + isCompleteStop + "  forceStopConnect: " + disconnect);

        stopSent = true;
        if (sessionManager.castListener != null) {
            if (isCompleteStop) {
                if (useListPlay) {
                    sessionManager.castListener.completeFromPlayList(playInfo.getKey());
                } else {
                    sessionManager.castListener.complete(playInfo.getKey());
                }
            } else {
                sessionManager.castListener.stop(playInfo.getKey(), disconnect);
            }
        }
    }

    public void setProtocol(int protocol) {
        if (playInfo != null) {
            playInfo.protocol = protocol;
        }
    }

    /**
     * Runs once per player. 100103002 shows the loading-timeout toast and 100103003 the
     * unsupported-format toast. Any other code shows the generic error, and every case then
     * finishes with FINISH_ERROR.
     */
    void showPlayErrorCode(String url) {
        if (errorHandled) {
            return;
        }
        errorHandled = true;
        reportErrorCode(url);
        if ("100103002".equals(url)) {
            ToastUtil2.show(activity, Resource.getString("loading_timeout"), ToastUtil2.DURATION_LONG);
        } else if ("100103003".equals(url)) {
            ToastUtil2.show(activity, Resource.getString("KEY_video_format_not_support"), ToastUtil2.DURATION_LONG);
        } else {
            ToastUtil2.show(activity, Resource.getString("video_play_error"), ToastUtil2.DURATION_LONG);
        }
        finishReason = PlayController.FINISH_ERROR;
        finish();
    }

    /**
     * Level 1 is only logged. 100102002 and 100102003 show the unsupported toast, and 100102001
     * and 100102004 show the mirror error. Other codes toast only when suppressErrorToast is
     * false. An empty code shows nothing, yet it still reports and finishes.
     */
    final void showMirrorError(String url, int level) {
        if (level == 1) {
            SinkLog.w(TAG, "maybe error, just print " + url);
            return;
        }
        reportErrorCode(url);
        if (!TextUtils.isEmpty(url)) {
            if (url.equals("100102002")
                    || url.equals("100102003")) {
                ToastUtil2.show(activity, Resource.getString("mirror_play_unsupport"), ToastUtil2.DURATION_LONG);
            } else if (url.equals("100102001")
                    || url.equals("100102004")) {
                ToastUtil2.show(activity, Resource.getString("mirror_play_error"), ToastUtil2.DURATION_LONG);
            } else if (!suppressErrorToast) {
                if ("100102005".equals(url)) {
                    ToastUtil2.show(activity, Resource.getString("KEY_mirror_loading_failed"),
                            ToastUtil2.DURATION_LONG);
                } else {
                    ToastUtil2.show(activity, Resource.getString("mirror_play_error"), ToastUtil2.DURATION_LONG);
                }
            }
        }
        finishReason = PlayController.FINISH_ERROR;
        finish();
    }

    public void requestVideoFocus() {
        if (videoView != null) {
            videoView.requestFocus();
        }
    }


    public AbsPlayerView getVideoView() {
        return videoView;
    }

    /**
     * -1 signals that no video view exists, for example photo, music or an ad phase.
     */
    public int getCurrentPosition() {
        if (videoView == null) {
            return -1;
        } else {
            return videoView.getCurrentPosition();
        }
    }

    public int getVideoDuration() {
        if (videoView == null) {
            return -1;
        } else {
            return videoView.getDuration();
        }
    }

    /**
     * Unlike the constructor, reportInfo becomes the same object as playInfo, and
     * PlayerActiveControl is updated with the new info.
     */
    public void updatePlayInfo(OutParameters info) {
        SinkLog.i(TAG, "updatePlayInfo " + info);
        playInfo = info;
        reportInfo = playInfo;
        PlayerActiveControl activeControl = PlayerActiveControl.getInstance();
        if (activeControl != null) {
            activeControl.updateMediaAssets(playInfo);
        }
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    public MusicPlayController getMusicController() {
        return musicController;
    }

    public OutParameters getPlayInfo() {
        return playInfo;
    }

    public MirrorTipView getMirrorTipView() {
        return mirrorTipView;
    }

    public int getPlayerState() {
        if (videoView != null) {
            return videoView.getCurrentState();
        }
        return -1;
    }

    /**
     * State 4 pops the settings fragment from the back stack before the state reaches the video
     * and music views.
     */
    public void updatePlayState(int state) {
        if (state == 4) {
            if (playerSetFragment != null && playerSetFragment.isAdded()) {
                try {
                    activity.getFragmentManager().popBackStack();
                } catch (Exception e) {
                    SinkLog.w(TAG, e);
                }
            }
        }
        if (videoView != null) {
            videoView.updatePlayState(state);
        }
        if (musicController != null) {
            musicController.updatePlayState(state);
        }
    }

    public void onRenderModeChanged(int mode) {
        if (videoView != null) {
            videoView.switchMode(mode);
        }
    }

    public void onSeekByDpad(int direction) {
        if (playerControl != null) {
            playerControl.seekByDpad(direction);
        }
    }

    /**
     * An exact key match or a key containing urlID updates the stored position, so a key "abc123"
     * accepts urlID "abc".
     */
    public void updatePosition(String urlID, int position) {
        if (playInfo == null) {
            SinkLog.i(TAG, "updatePosition mPlayInfo is null");
            return;
        }
        SinkLog.i(TAG, "updatePosition key: " + urlID + " position: "
                + position + " mPlayInfo.getKey():" + playInfo.getKey());
        if (TextUtils.equals(playInfo.getKey(), urlID)
                || (urlID != null && playInfo.getKey().contains(urlID))) {
            playInfo.position = position;
        }
    }

    /**
     * Posts PlayInfoNotifyTask to the UI thread only while play info and activity both exist.
     */
    public void runOnUiThreadUpdate() {
        if (playInfo != null && activity != null) {
            activity.runOnUiThread(new PlayInfoNotifyTask(this));
        }
    }

    /**
     * Returns progressHelper.getBufferDuration(), or 0 when no helper exists, as for mirror casts
     * or after reportEnd.
     */
    public int getBufferedPercent() {
        if (progressHelper == null) {
            return 0;
        }
        return progressHelper.getBufferDuration();
    }

    public void updatePinCode(String code) {
        if (mirrorTipView != null) {
            mirrorTipView.updatePinCode(code);
        }
        if (businessEntity != null && playInfo != null) {
            businessEntity.updatePinCode(code);
        } else {
            SinkLog.i(TAG, "updatePinCode false,value is invalid");
        }
    }

    /**
     * mimeType 102 rotates the video and 103 the photo. A missing view or any other mimeType
     * returns -1.
     */
    public int rotate(RotateBean rotateBean) {
        if (playInfo == null) {
            return -1;
        }
        switch (playInfo.mimeType) {
            case 102:
                if (videoView == null) {
                    SinkLog.w(TAG, "rotate ignore");
                    return -1;
                }
                return videoView.rotate(rotateBean.direction, rotateBean.duration);
            case 103:
                if (photoView == null) {
                    SinkLog.w(TAG, "rotate ignore");
                    return -1;
                }
                return photoView.rotate(rotateBean.direction, rotateBean.duration);
            default:
                return -1;
        }
    }

    /**
     * Same dispatch as rotate, with -1 for a missing view or other mimeTypes.
     */
    public int scale(ScaleBean scaleBean) {
        if (playInfo == null) {
            return -1;
        }
        switch (playInfo.mimeType) {
            case 102:
                if (videoView == null) {
                    SinkLog.w(TAG, "scale ignore");
                    return -1;
                }
                return videoView.scale((double) scaleBean.scale);
            case 103:
                if (photoView == null) {
                    SinkLog.w(TAG, "scale ignore");
                    return -1;
                }
                return photoView.scale(scaleBean.scale);
            default:
                return -1;
        }
    }

    /**
     * Marks success before reporting, so later URL failure reports are dropped, then starts the
     * time-tick receiver for mirror casts.
     */
    void reportSuccess(int left, int top) {
        reportedSuccess = true;
        PlayReporter.reportSuccess(reportInfo, left, top);
        registerTimeTick();
    }

    /**
     * URL casts that already reported success send no failure. Mirror failures are always
     * reported.
     */
    private void reportErrorCode(String code) {
        // ignore url
        if (playInfo != null && playInfo.castType == 1
                && reportedSuccess) {
            SinkLog.i(TAG, "reportVideoFailed ignore, reason is reported success");
            return;
        }
        PlayReporter.reportFailed(reportInfo, code);
    }

    /**
     * Only mimeType 102 produces an end report. Mirror sessions pass lag count, time and detail
     * with duration -1, then reset the monitor. URL sessions pass zero lag and the player
     * duration. progressHelper is released afterwards, so later buffer or progress reads return
     * defaults.
     */
    private void reportEnd(long bitrate, long rate) {
        SinkLog.i(TAG, "reportEnd " + reportInfo);
        if (reportInfo == null) {
            return;
        }
        if (reportInfo.mimeType == 102) {
            int playDuration = -1;
            int bufferDuration = -1;
            if (progressHelper != null) {
                bufferDuration = progressHelper.getBufferDuration();
                playDuration = progressHelper.getPlayDuration();
            }
            SinkLog.i(TAG, "reportEnd MIMETYPE_VIDEO " + bufferDuration
                    + "/" + playDuration + "  " + progressHelper);

            if (lagMonitor != null) {
                PlayReporter.reportEnd(reportInfo, lagMonitor.getLagCount(), lagMonitor.getLagTime(),
                        lagMonitor.getLagDetail(), bitrate,
                        rate, bufferDuration, playDuration, -1);
                lagMonitor.reset();
            } else {
                PlayReporter.reportEnd(reportInfo, 0, 0, "", bitrate,
                        rate, bufferDuration, playDuration, getVideoDuration());
            }
            if (progressHelper != null) {
                progressHelper.release();
                progressHelper = null;
            }
        }
    }

    void handlePlayerInfo(int category, int type) {
        // Type 700 is reported under its info code whatever the category.
        if (type == 700) {
            PlayReporter.reportInfo(reportInfo, "100103317");
            return;
        }
        // watch buffering while playing: 3/10002 for video, 804/805 otherwise
        if (category == 2) {
            if (type == 704) {
                PlayReporter.reportInfo(reportInfo, "100103319");
                return;
            }
            // Type 3 or 804 ends buffer monitoring for this player. Types 10002 or 805 schedule
            // one MSG_BUFFER_CHECK a second later, only while the view has started and no check is
            // already pending.
            if (type == 3) {
                bufferMonitorEnabled = false;
                messageHandler.removeMessages(MSG_BUFFER_CHECK);
            }
            if (type == 10002 && bufferMonitorEnabled) {
                if (videoView != null) {
                    if (videoView.isStarted() && !messageHandler.hasMessages(MSG_BUFFER_CHECK)) {
                        messageHandler.sendEmptyMessageDelayed(MSG_BUFFER_CHECK, ONE_SECOND);
                    }
                }
            }
        } else {
            if (type == 804) {
                bufferMonitorEnabled = false;
                messageHandler.removeMessages(MSG_BUFFER_CHECK);
            }
            if (type == 805 && bufferMonitorEnabled) {
                if (videoView != null) {
                    if (videoView.isStarted() && !messageHandler.hasMessages(MSG_BUFFER_CHECK)) {
                        messageHandler.sendEmptyMessageDelayed(MSG_BUFFER_CHECK, ONE_SECOND);
                    }
                }
            }
        }
    }


    /**
     * 700 becomes 100102700 when the mirror capture has failed. Other codes go through
     * ErrorCodeUtil.getInfoCode, and codes it maps to empty are not reported.
     */
    final void reportErrorCode(int errorCode) {
        if (errorCode == 700 && mirrorSession != null && mirrorSession.isCaptureFailed()) {
            PlayReporter.reportInfo(reportInfo, "100102700");
            return;
        }
        String code = ErrorCodeUtil.getInfoCode(errorCode);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        PlayReporter.reportInfo(reportInfo, code);
    }

    /**
     * Exposes the logo only while it is on the auto-hide path, and returns null otherwise.
     */
    public View getWatermarkView() {
        if (logoView != null && logoAutoHide) {
            return logoView.getLogoView();
        }
        return null;
    }

    final void pauseWatermark() {
        if (logoView != null && logoAutoHide) {
            logoView.hide();
        }
    }

    final void resumeWatermark() {
        if (logoView != null && logoAutoHide) {
            logoView.show();
        }
    }


    public View getMenuView() {
        if (menuView == null) {
            return null;
        }
        return menuView.getView();
    }

    public void hideOverlays() {
        if (logoView != null) {
            logoView.dismiss();
        }
        if (playerControl != null) {
            playerControl.hide();
        }
        if (adController != null) {
            adController.hide();
        }
    }

    /**
     * The step-1 loading text re-arms MSG_LOADING_TIMEOUT as stage 2 after 10 s. Any other text
     * arms stage 3 after 30 s. The pending timeout is replaced, not added to.
     */
    void updateMenuPlayListTitle(String text) {
        if (BusinessManager.getInstance().getLoadingTextView() != null) {
            BusinessManager.getInstance().getLoadingTextView().setText(text);
        }
        messageHandler.removeMessages(MSG_LOADING_TIMEOUT);
        Message message = messageHandler.obtainMessage();
        message.what = MSG_LOADING_TIMEOUT;
        if (TextUtils.equals(text, Resource.getString("timeout_loading_step_1"))) {
            message.arg1 = 2;
            messageHandler.sendMessageDelayed(message, TEN_SECONDS);
        } else {
            message.arg1 = 3;
            messageHandler.sendMessageDelayed(message, THIRTY_SECONDS);
        }
    }

    public boolean isPlaybackStarted() {
        return playbackStarted;
    }

    final boolean isMenuDisplayed() {
        if (playInfo != null && playInfo.castType == 2) {
            int mimeType = playInfo.mimeType;
        }
        return false;

    }

    /**
     * Shows the warning once per controller, for mirror casts only, unless SinkEnvironment
     * disables the tip.
     */
    public void onLowMemory() {
        SinkLog.i(TAG, "onLowMemory");
        if (SinkEnvironment.isLowMemoryTipDisabled()) {
            return;
        }
        if (lowMemoryNotified) {
            return;
        }
        if (playInfo != null && playInfo.castType == 2) {
            lowMemoryNotified = true;
            ToastUtil2.showWarning(activity, Resource.getString("KEY_low_memory"), ToastUtil2.DURATION_LONG);
        }
    }

    /**
     * Returns 1 when VideoFixer.check passes on the media player object and 0 otherwise. A fixer
     * exists only for URL casts, so mirror sessions always get 0.
     */
    public int getFixerResult() {
        int ret = 0;
        if (videoFixer != null) {
            boolean state = videoFixer.check(videoView.getMediaPlayerObject());
            ret = state ? 1 : 0;
        }
        return ret;
    }

    /**
     * pathAdTime is in seconds, so 30 schedules MSG_TIME_PLAY after 30000 ms. A null SwitchBean
     * schedules nothing.
     */
    final void startTimePlayTime() {
        SwitchBean format = CloudSwitch.getInstance().getSwitchBean();
        if (format != null) {
            SinkLog.i(TAG, "startTimePlayTime: " + format.pathAdTime * ONE_SECOND);
            messageHandler.sendEmptyMessageDelayed(MSG_TIME_PLAY, format.pathAdTime * ONE_SECOND);
        }
    }

    private void cancelTimePlayTime() {
        if (messageHandler != null) {
            if (messageHandler.hasMessages(MSG_TIME_PLAY)) {
                SinkLog.i(TAG, "cancelTimePlayTime");
                messageHandler.removeMessages(MSG_TIME_PLAY);
            }
        }
    }

    /**
     * In mirror mode 0, delays are sampled every 5th tick and fed to lagMonitor, which
     * initVideoPlayer creates for mirror video. In any other mode they are sampled every tick. A
     * positive netDelay up to ONE_MINUTE is stored, so 75000 is only logged. The runnable is
     * reposted each time, keeping the loop going until stopPlayer removes it.
     */
    void reportMirrorStatus(MirrorPlayer channel) {
        if (SinkEnvironment.getMirrorMode() != 0) {
            readPlayerDelays(channel);
            if (netDelay > 0) {
                if (netDelay > ONE_MINUTE) {
                    SinkLog.w(TAG, "invalid net delay " + netDelay);
                } else {
                    ConfigStore.setNetDelay((long) netDelay);
                }
            }
            ICastLagCallback callback = SinkStore.getInstance().castLagCallback;
            if (null != callback) {
                ICastLagCallback.CastLag data = new ICastLagCallback.CastLag();
                data.delay = netDelay;
                callback.onLag(data);
            }
        } else {
            if (tickCount % 5 == 0) {
                readPlayerDelays(channel);
                lagMonitor.update(netDelay, decodeDelay);
                if (netDelay > 0) {
                    if (netDelay > ONE_MINUTE) {
                        SinkLog.w(TAG, "invalid net delay " + netDelay);
                    } else {
                        ConfigStore.setNetDelay((long) netDelay);
                    }
                }
                ICastLagCallback callback = SinkStore.getInstance().castLagCallback;
                if (null != callback) {
                    ICastLagCallback.CastLag data = new ICastLagCallback.CastLag();
                    data.delay = netDelay;
                    callback.onLag(data);
                }
            }
        }
        if (statsIntervalMs >= ONE_SECOND) {
            if (tickCount % (statsIntervalMs / ONE_SECOND) == 0) {
                readPlayerDelays(channel);
                CloudReporter.getInstance().reportDelay(playInfo, delay2, delay3, netDelay);
            }
        }
        messageHandler.postDelayed(delayedCheckRunnable, TICK_INTERVAL);
    }

    /**
     * Slots 0 to 3 of MirrorPlayer.getDelay fill netDelay, decodeDelay, delay2 and delay3,
     * overwriting the previous tick's values.
     */
    private void readPlayerDelays(MirrorPlayer channel) {
        netDelay = channel.getDelay(0);
        decodeDelay = channel.getDelay(1);
        delay2 = channel.getDelay(2);
        delay3 = channel.getDelay(3);
    }

    public void updateProgressInfo() {
        if (progressHelper != null) {
            progressHelper.updatePlayInfo(playInfo);
        }
    }

    /**
     * "clear-playlist" drops the list. "append-playlist" concatenates, so 3 existing items plus 2
     * new give 5, with the new ones at indices 3 and 4. A null list on append returns without a
     * menu refresh. Other actions change nothing but still refresh the menu.
     */
    public void updatePlaylist(String action, DramaInfo[] list) {
        if (playInfo == null) {
            return;
        }
        try {
            if (null != action && action.equals("clear-playlist")) {
                playInfo.urls = null;
            } else {
                if (null != action && action.equals("append-playlist")) {
                    if (list == null) {
                        return;
                    }
                    int length = list.length;
                    if (playInfo.urls != null) {
                        DramaInfo[] newList = new DramaInfo[length + playInfo.urls.length];
                        System.arraycopy(playInfo.urls, 0, newList, 0,
                                playInfo.urls.length);
                        System.arraycopy(list, 0, newList, playInfo.urls.length, list.length);
                        playInfo.urls = newList;
                    } else {
                        playInfo.urls = list;
                    }
                }
            }
            updateMenuPlayList();
        } catch (Exception e) {
            SinkLog.w(TAG, "updateMenuPlayList:" + e.getMessage());
        }
    }

    /**
     * The menu is refreshed only when the player has more than one audio track. Exceptions, such
     * as a missing video view, are logged.
     */
    final void updateMenuTrack() {
        try {
            List<TrackBean> tracks = videoView.getAudioTracks();
            if(tracks == null || tracks.size() <= 1){
                return;
            }
            updateMenuPlayList();
        } catch (Exception e) {
            SinkLog.w(TAG, "updateMenuTrack:" + e.getMessage());
        }
    }

    /**
     * Requests equal to the current track, or 0 while nothing is selected, are ignored. A valid
     * index on a multi-track list is stored and the video is reopened at its current position.
     */
    public void selectTrack(int index) {
        if (selectedTrack == index || (selectedTrack == -1 && index == 0)) {
            SinkLog.w(TAG, "selectTrack ignore");
            return;
        }
        if (videoView != null) {
            List<TrackBean> tracks = videoView.getAudioTracks();
            if (tracks != null && tracks.size() > 1 && index >= 0 && index < tracks.size()) {
                selectedTrack = index;
                videoView.reopenAt(videoView.getCurrentPosition());
            } else {
                SinkLog.i(TAG, "selectTrack ignore, index out of track list: " + index);
            }
        }
    }

    public int getSelectedTrack() {
        return selectedTrack < 0 ? 0 : selectedTrack;
    }

    public void updateMenuPlayList() {
        if (playerSetFragment != null && playerSetFragment.isAdded()) {
            playerSetFragment.updateMenu();
        }
    }

    /**
     * Mirror sessions only, with a single receiver per controller, registered on the activity for
     * TIME_TICK broadcasts.
     */
    private void registerTimeTick() {
        if (playInfo != null && playInfo.castType == 2
                && timeTickReceiver == null && activity != null) {
            timeTickReceiver = new TimeTickReceiver(playInfo);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_TICK");
            activity.registerReceiver(timeTickReceiver, filter);
        } else {
            SinkLog.i(TAG, "registerTimeTick ignore, " + timeTickReceiver);
        }
    }

    /**
     * Needs the activity still set, so it must run before onDestroy nulls it. release() calls it
     * for mirror casts.
     */
    private void unregisterTimeTick() {
        SinkLog.i(TAG, "unregisterTimeTick:" + timeTickReceiver + " / " + activity);
        if (timeTickReceiver != null && activity != null) {
            activity.unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }

    }
}
