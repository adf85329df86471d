/*
 * Drives an on-screen playback controller overlay: a bottom bar with elapsed time, progress bar
 * and duration, a play/pause status icon and a title, all built once in createView. Player
 * callbacks mostly funnel into changeViewStatus, which stores an integer viewStatus and shows or
 * hides the bar, the icon and the shared loading view held by BusinessManager. The start, pause,
 * buffering and start-seek callbacks are ignored until onPrepared has moved the status to 3 or
 * above. Showing the bar cancels any pending hide, and scheduleHide posts a single delayed message
 * that HideMessageCallback turns into hideProgressView after HIDE_DELAY milliseconds. Seeking
 * pauses the player in onStartSeek and resumes it in onStopSeek.
 */
package com.hpplay.sdk.sink.business.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.media.MediaTitleCache;
import com.hpplay.sdk.sink.business.widget.ProgressView;
import com.hpplay.sdk.sink.cloud.CloudConfig;
import com.hpplay.sdk.sink.config.SinkEnvironment;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DeviceNameUtil;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.OperateHelper;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.TimeUtil;
import com.hpplay.sdk.sink.util.anim.AnimationHelper;
import com.hpplay.sdk.sink.util.imageproxy.ImageLoader2;

import java.math.BigDecimal;

public class MediaControllerView extends BaseControllerView implements com.hpplay.sdk.sink.business.PlayerStatusListener, com.hpplay.sdk.sink.business.ControllerCallback {
    private static final String TAG = "MediaControllerView";
    /**
     * Must stay 1, because HideMessageCallback tests msg.what == 1 directly instead of reading
     * this constant.
     */
    private static final int MSG_HIDE = 1;
    /**
     * Milliseconds the bar stays up after scheduleHide before it slides away.
     */
    public static final int HIDE_DELAY = 3000;
    private Context context;
    private OutParameters outParameters;

    private ImageView statusIcon;
    /**
     * Key of the image currently loaded into statusIcon. Callers compare against it so the same
     * image is not reloaded on every event.
     */
    private String statusKey = "";


    private ImageView controllerBackground;
    private RelativeLayout controllerLayout;
    TextView positionView;
    private TextView durationView;
    private TextView titleView;
    private ProgressView progressView;

    /**
     * Stays 0 until onPositionChanged first reads a positive duration from the player, and that
     * read also fills durationView.
     */
    private int videoDuration = 0;
    /**
     * Integer state codes set by changeViewStatus: 1 after init, 2 once a player is set, 3
     * prepared, 4 start, 5 buffering, 6 pause, 7 seek, 9 stop.
     */
    private int viewStatus = 1;
    /**
     * These flags keep repeated show calls from restarting the slide-in animations. The hide paths
     * reset them.
     */
    private boolean progressShowing = false;
    private boolean statusShowing = false;
    private IMediaPlayer player;
    /**
     * Progress value that onSeeking must see before the bar starts following seek updates. The
     * value -1 means no target, so the bar follows every update.
     */
    private int seekTarget = -1;
    /**
     * Position when the seek began, which onSeeking uses to tell forward movement from backward
     * movement.
     */
    private int positionBeforeSeek = 0;
    /**
     * Position captured each time the loading view is shown. onPositionChanged compares against it
     * to notice that playback moved on while buffering.
     */
    private int positionBeforeLoading = 0;


    /**
     * Field initializers such as hideHandler and progressListener have already run when init
     * builds the views, so createView can attach progressListener.
     */
    public MediaControllerView(Context context, OutParameters outParameters) {
        super(context, outParameters);
        this.context = context;
        this.outParameters = outParameters;
        init(context);
    }

    /**
     * Builds the view tree and records state 1. Nothing is shown yet, because state 1 has no case
     * in changeViewStatus.
     */
    private void init(Context context) {
        SinkLog.i(TAG, "init");
        createView(context);
        changeViewStatus(1);
    }

    /**
     * Stores the player before switching to state 2, because the loading view shown in that case
     * reads the player's current position.
     */
    @Override
    public void setPlayer(IMediaPlayer player) {
        SinkLog.i(TAG, "prepare");
        this.player = player;
        changeViewStatus(2);
    }

    /**
     * Clears any leftover seek target and moves to state 3, the threshold that lets start, pause,
     * buffering and seek callbacks take effect. State 3 itself changes no views.
     */
    @Override
    public void onPrepared() {
        SinkLog.i(TAG, "prepared");
        seekTarget = -1;
        changeViewStatus(3);
    }

    /**
     * Switches to state 4, which hides the loading view and shows the bar unless this is the first
     * recorded operation.
     */
    @Override
    public void onStart() {
        SinkLog.i(TAG, "start " + statusName(viewStatus));
        if (viewStatus < 3) {
            SinkLog.i(TAG, "start ignore");
            return;
        }
        changeViewStatus(4);
        // The bar's duration is set from the player after the status switch. Without a player the
        // bar keeps its earlier duration.
        if (player != null) {
            progressView.setDuration(player.getDuration());
        }
    }

    /**
     * Switches to state 6, which shows the play image on the status icon and keeps the bar
     * visible.
     */
    @Override
    public void onPause() {
        SinkLog.i(TAG, "pause " + statusName(viewStatus));
        if (viewStatus < 3) {
            SinkLog.i(TAG, "pause ignore");
            return;
        }
        changeViewStatus(6);
    }

    @Override
    public void onStartBuffering() {
        SinkLog.i(TAG, "startBuffering " + statusName(viewStatus));
        if (viewStatus < 3) {
            SinkLog.i(TAG, "startBuffering ignore");
            return;
        }
        changeViewStatus(5);
    }

    /**
     * Ending a buffer changes no state. The controller leaves state 5 when onPositionChanged sees
     * playback advance by 2 seconds, or when a start callback arrives.
     */
    @Override
    public void onStopBuffering() {
        SinkLog.i(TAG, "stopBuffering");
    }

    /**
     * Returns early with no player, and ignores seeks before state 3.
     */
    @Override
    public void onStartSeek(int progress) {
        SinkLog.i(TAG, "startSeek " + statusName(viewStatus));
        if (player==null){
            return;
        }
        if (viewStatus < 3) {
            SinkLog.i(TAG, "startSeek ignore");
            return;
        }
        // The player is paused for the whole seek. onStopSeek resumes it with start.
        player.pause();
        // Read after the pause, so onSeeking compares later progress values against the position
        // where the player stopped.
        positionBeforeSeek = player.getCurrentPosition();
        // With seek targets enabled, the bar ignores intermediate seeking values until one equals
        // this progress.
        if (SinkEnvironment.isSeekTargetEnabled()) {
            seekTarget = progress;
        }
        changeViewStatus(7);
    }

    /**
     * Updates the bar and picks a forward, rewind or play icon for each progress value during a
     * seek.
     */
    @Override
    public void onSeeking(int progress) {
        // 1: fast forward, 2: rewind
        int seekWay = progress > positionBeforeSeek ? 1 : 2;
        // A pending target is cleared only on an exact match. For example, with seekTarget 30000,
        // updates of 10000 and 20000 leave the bar untouched, and 30000 clears the target and
        // moves the bar.
        if (seekTarget >= 0) {
            if (progress == seekTarget) {
                seekTarget = -1;
            }
        }
        if (seekTarget == -1) {
            progressView.setPosition(progress);
        }
        // The icon is reloaded only when its key changes, so repeated updates in one direction
        // load the image once. A progress equal to positionBeforeSeek counts as rewind.
        if (seekWay == 1) {
            if (!"video_seek_ff".equals(statusKey)) {
                statusKey = "video_seek_ff";
                ImageLoader2.with(context).load(Resource.getImagePath(statusKey)).skipCache().into(statusIcon);
            }
        } else {
            // A backward move that lands exactly 5000 ms before the end shows the play icon
            // instead of rewind. For example, duration 60000 and progress 55000.
            if (player!=null && progress == player.getDuration() - 5 * 1000) {
                if (!"video_play".equals(statusKey)) {
                    statusKey = "video_play";
                    ImageLoader2.with(context).load(Resource.getImagePath(statusKey)).skipCache().into(statusIcon);
                }
            } else {
                if (!"video_seek_rew".equals(statusKey)) {
                    statusKey = "video_seek_rew";
                    ImageLoader2.with(context).load(Resource.getImagePath(statusKey)).skipCache().into(statusIcon);
                }
            }
        }
    }

    /**
     * Truncates the bar's long position to int, and returns 0 before the bar exists.
     */
    @Override
    public int getProgress() {
        if (progressView != null) {
            return (int) progressView.getPosition();
        }
        return 0;
    }

    @Override
    public void onStopSeek(int progress) {
        SinkLog.i(TAG, "stopSeek");
        if (player!=null) {
            // A progress of 0 or below resumes in place instead of seeking.
            if (progress > 0) {
                player.seekTo(progress);
            }
            // start runs in both cases and undoes the pause from onStartSeek. The view status
            // itself is not changed here.
            player.start();
        }
    }

    /**
     * Runs the stop case first. Any pending hide message is then dropped, so a queued
     * hideProgressView cannot animate the views after stop.
     */
    @Override
    public void onStop() {
        SinkLog.i(TAG, "stop");
        changeViewStatus(9);
        hideHandler.removeMessages(MSG_HIDE);
    }

    /**
     * Ignores the position argument and reads the player's current position instead.
     */
    @Override
    public void onPositionChanged(int position) {
        if (player != null && progressView != null) {
            // no position update while paused or seeking
            if (viewStatus != 6 && viewStatus != 7) {
                int finalPosition = player.getCurrentPosition();
                progressView.setPosition(finalPosition);
                // While buffering, a move of at least 2000 ms since the loading view appeared
                // counts as resumed playback. For example, loading shown at 10000 and now 12500
                // differ by 2500, so onStart switches to state 4 and hides the loading view.
                if (viewStatus == 5) {
                    if (Math.abs(finalPosition - positionBeforeLoading) >= 2 * 1000) {
                        SinkLog.i(TAG, "onChangePosition trig start, " + positionBeforeLoading + "/" + finalPosition);
                        onStart();
                    }
                }
                // The duration is fetched once and cached. While the player still reports 0 or
                // less, the read is retried on the next update.
                if (videoDuration <= 0) {
                    videoDuration = player.getDuration();
                    durationView.setText(TimeUtil.formatTime(videoDuration));
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        SinkLog.i(TAG, "videoSizeChange mWidth " + width + "  mHeight " + height);
    }

    @Override
    public void onUpdateShowProgress(int progress) {
        SinkLog.i(TAG, "updateShowProgress");
    }

    /**
     * Only rewrites text on the shared loading views from BusinessManager. In state 2 the casting
     * tip replaces the heading only when no media title exists. In state 5 it sets the loading
     * tip, plus the menu tip when the cloud config enables it.
     */
    @Override
    public void updateLoadingTip() {
        if (viewStatus == 2) {
            if (outParameters == null || TextUtils.isEmpty(outParameters.mediaTitle)) {
                if (BusinessManager.getInstance().getLoadingTipView() != null) {
                    BusinessManager.getInstance().getLoadingTipView().setText(Resource.getString("player_loading_tip_casting"));
                }
            }
        }

        if (viewStatus == 5) {
            if (BusinessManager.getInstance().getLoadingTipView() != null) {
                BusinessManager.getInstance().getLoadingTipView().setText(Resource.getString("player_loading_tip_loading"));
            }
            if (BusinessManager.getInstance().getMenuTipView() != null) {
                if (CloudConfig.getInstance().isMenuTipEnabled()) {
                    BusinessManager.getInstance().getMenuTipView().setText(Resource.getString("player_loading_tip_menu"));
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        SinkLog.i(TAG, "onTouchEvent");
        // On release while paused, the pause case runs again so the bar and icon reappear. While
        // playing, the bar comes back and the hide timer restarts. Other states only pass the
        // event on.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (viewStatus == 6) {
                changeViewStatus(6);
            } else if (viewStatus == 4) {
                changeViewStatus(4);
                showProgress();
                hideLoadingView();
                scheduleHide();
            }
        }
        return super.onTouchEvent(motionEvent);
    }


    /**
     * The single place where viewStatus changes. Each case decides which of the bar, icon, loading
     * view and background to show, and whether to start the hide timer.
     */
    private void changeViewStatus(int status) {
        // previous is kept so the stop case can detect a repeated stop.
        int previous = viewStatus;
        SinkLog.i(TAG, "changeViewStatus status " + statusName(previous) + " to " + statusName(status));
        viewStatus = status;
        // States 1 and 3, and any code without a case, only update viewStatus.
        switch (status) {
            case 2: // prepare
                String content = null;
                // The source tip fills the __MEDIA__ and __NAME__ placeholders of the template.
                // With only one of the media name and the source name, the missing one becomes
                // empty, and the character 上 and the text "on " are stripped as well. With neither
                // name, no detail line is passed.
                if (CloudConfig.getInstance().isSourceTipEnabled()) {
                    String name = null;
                    String media = MediaTitleCache.getInstance().mediaNames.get(outParameters.getPlayUrl());
                    String className = DeviceNameUtil.getSourceName(outParameters.sourceDeviceName, outParameters.sourceDeviceType, outParameters.castType, outParameters.protocol);
                    String language = Resource.getString("source_device_is_playing");
                    if (!TextUtils.isEmpty(media) && !TextUtils.isEmpty(className)) {
                        content = language.replace("__MEDIA__", media).replace("__NAME__", className);
                    } else if (!TextUtils.isEmpty(media) || !TextUtils.isEmpty(className)) {
                        name = TextUtils.isEmpty(className) ? "" : className;
                        String content2 = TextUtils.isEmpty(media) ? "" : media;
                        content = language.replace("__NAME__", name).replace("上", "").replace("on ", "").replace("__MEDIA__", content2);
                    }
                }
                // A non-empty media title becomes the loading view's heading. Otherwise the
                // casting tip string is used.
                if (outParameters != null && !TextUtils.isEmpty(outParameters.mediaTitle)) {
                    showLoading(outParameters.mediaTitle, null, content);
                } else {
                    showLoading(Resource.getString("player_loading_tip_casting"), null, content);
                }
                hideStatusView();
                break;
            case 4: // start
                // On the first operation recorded by OperateHelper, neither the bar nor the status
                // icon is shown, but the hide timer still starts.
                boolean firstOperate = OperateHelper.isFirstOperate(Preference.getInstance().getOperateRecord(), outParameters);
                if (!firstOperate) {
                    showProgress();
                }
                // With background switching enabled, the view becomes transparent while playing
                // and opaque black on stop.
                if (SinkEnvironment.isBackgroundSwitchEnabled()) {
                    setBackgroundColor(0x00000000);
                }
                scheduleHide();
                hideLoadingView();
                if (firstOperate) {
                    hideStatusView();
                } else {
                    showStatusView(status);
                }
                break;
            case 6: // pause
                showStatusView(status);
                showProgress();
                hideLoadingView();
                // When the pause controller is kept, no hide is scheduled and showProgress has
                // just cancelled any pending one, so the bar stays up for the whole pause.
                if (!ConfigStore.isPauseControllerKept()) {
                    scheduleHide();
                }
                break;
            case 5: // buffering
                // showLoading records positionBeforeLoading, which onPositionChanged uses to leave
                // this state.
                showLoading(Resource.getString("player_loading_tip_loading"));
                scheduleHide();
                break;
            case 7: // seek
                // No hide is scheduled here, and showProgress cancels any pending one, so the bar
                // stays visible for the whole seek.
                showStatusView(status);
                showProgress();
                hideLoadingView();
                break;
            case 9: // stop
                // A second stop is logged and ignored, so the background change and hide
                // animations run only once.
                if (previous == 9) {
                    SinkLog.w(TAG, "changeViewStatus ignore, already stop");
                    break;
                }
                if (SinkEnvironment.isBackgroundSwitchEnabled()) {
                    setBackgroundColor(0xFF000000);
                }
                hideProgressView();
                hideLoadingView();
                break;
        }
    }

    /**
     * Brings back the bar and the status icon and restarts the hide timer. The icon image changes
     * only in states 4 and 6.
     */
    public void handleSingleClick() {
        SinkLog.i(TAG, "handleSingleClick");
        showProgress();
        scheduleHide();
        showStatusView(viewStatus);
    }

    private void scheduleHide() {
        // Removing first keeps a single pending hide, so each call restarts the full delay instead
        // of queueing another message.
        hideHandler.removeMessages(MSG_HIDE);
        hideHandler.sendMessageDelayed(hideHandler.obtainMessage(MSG_HIDE), HIDE_DELAY);
    }

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the delayed hide runs
     * on that thread.
     */
    private Handler hideHandler = new Handler(new HideMessageCallback(this));
    /**
     * Package-private so HideMessageCallback can call it. progressShowing is cleared even before
     * the views exist, so the next showProgress animates again.
     */
    final void hideProgressView() {
        SinkLog.i(TAG, "hideProgressView");
        progressShowing = false;
        if (controllerLayout == null) {
            return;
        }
        // While paused, the status icon stays on screen after the bar hides.
        if (viewStatus != 6) {
            hideStatusView();
        }

        // Slides the bar and its background down by their own heights, below the bottom edge.
        animateTranslationY(controllerLayout, controllerLayout.getY(), controllerLayout.getHeight());
        if (controllerBackground != null) {
            animateTranslationY(controllerBackground, controllerBackground.getY(), controllerBackground.getHeight());
        }

        View systemView = BusinessManager.getInstance().getSystemView();
        if (systemView != null) {
            // The system view is faded and made invisible only on the main thread. From any other
            // thread it is left unchanged.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                systemView.clearAnimation();
                animateAlpha(systemView, systemView.getAlpha(), 0.0f);
                systemView.setVisibility(View.INVISIBLE);
            }
        }
        View bottomView = BusinessManager.getInstance().getBottomView();
        if (bottomView != null) {
            // The bottom view moves by its height plus a scaled 101 units, the same offset that
            // showProgress starts from.
            animateTranslationY(bottomView, 0, bottomView.getHeight() + DisplayUtil.getRelativeSize(101));
        }
        animateAlpha(titleView, titleView.getAlpha(), 0.0f);

        // Removing the back view here pairs with addBackView in showProgress.
        BusinessEntity entity = BusinessManager.getInstance().getBusinessEntity();
        if (entity != null) {
            entity.removeBackView(BusinessManager.getInstance().getBackView());
        }
    }

    private void showProgress() {
        SinkLog.i(TAG, "showProgress " + progressShowing);
        // The animations run only on the change from hidden to shown. In both branches any pending
        // hide is cancelled and the back view is added, so callers that want auto-hide must call
        // scheduleHide afterwards.
        if (!progressShowing) {
            progressShowing = true;
            animateTranslationY(controllerLayout, controllerLayout.getHeight(), 0);
            if (controllerBackground != null) {
                animateTranslationY(controllerBackground, controllerBackground.getHeight(), 0);
            }
            View systemView = BusinessManager.getInstance().getSystemView();
            if (systemView != null) {
                systemView.clearAnimation();
                animateAlpha(systemView, systemView.getAlpha(), 1.0f);
                systemView.setVisibility(View.VISIBLE);
            }
            View bottomView = BusinessManager.getInstance().getBottomView();
            if (bottomView != null) {
                animateTranslationY(bottomView, bottomView.getHeight() + DisplayUtil.getRelativeSize(101), 0);
            }
            animateAlpha(titleView, titleView.getAlpha(), 1.0f);
        } else {
            SinkLog.i(TAG, "showProgress ignore, progress is showing");
        }
        hideHandler.removeMessages(MSG_HIDE);
        if (BusinessManager.getInstance().getBusinessEntity() != null) {
            BusinessManager.getInstance().getBusinessEntity().addBackView(BusinessManager.getInstance().getBackView());
        }
    }

    /**
     * Slides the icon back to translation 0 only once while it is showing. The image is still
     * refreshed on every call.
     */
    private void showStatusView(int viewStatus) {
        if (!statusShowing) {
            statusShowing = true;
            statusIcon.setVisibility(View.VISIBLE);
            animateTranslationY(statusIcon, statusIcon.getY(), 0.0f);
        } else {
            SinkLog.i(TAG, "showStatusView ignore, status is showing");
        }
        updateStatusIcon(viewStatus);
    }

    /**
     * State 4 shows the video_pause image and state 6 the video_play image. Other states keep the
     * image already loaded.
     */
    private void updateStatusIcon(int viewStatus) {
        switch (viewStatus) {
            case 4: // start
                if (!"video_pause".equals(statusKey)) {
                    statusKey = "video_pause";
                    ImageLoader2.with(context).load(Resource.getImagePath(statusKey)).skipCache().into(statusIcon);
                }
                break;
            case 6: // pause
                if (!"video_play".equals(statusKey)) {
                    statusKey = "video_play";
                    ImageLoader2.with(context).load(Resource.getImagePath(statusKey)).skipCache().into(statusIcon);
                }
                break;
        }
    }

    private void hideStatusView() {
        statusShowing = false;
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) statusIcon.getLayoutParams());
        // Translating by the bottom margin plus the height moves the icon's top to the parent's
        // bottom edge. For example, a margin of 31 and a height of 96 give 127.
        float start = params.bottomMargin + statusIcon.getHeight();
        animateTranslationY(statusIcon, statusIcon.getY(), start);
    }

    /**
     * Adds the menu tip only when the cloud config enables it.
     */
    private void showLoading(String title) {
        String tip = null;
        if (CloudConfig.getInstance().isMenuTipEnabled()) {
            tip = Resource.getString("player_loading_tip_menu");
        }
        showLoading(title, tip);
    }

    private void showLoading(String title, String tip) {
        showLoading(title, tip, null);
    }

    /**
     * Every loading display goes through here, so positionBeforeLoading is refreshed each time a
     * loading view appears.
     */
    private void showLoading(String title, String tip, String detail) {
        SinkLog.i(TAG, "showLoadingView");
        BusinessManager.getInstance().showLoadingView(context, title, tip, detail);
        // If reading the position throws, for example with no player set, 0 is stored instead.
        try {
            positionBeforeLoading = player.getCurrentPosition();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            positionBeforeLoading = 0;
        }
    }

    private void hideLoadingView() {
        SinkLog.i(TAG, "hideLoadingView");
        BusinessManager.getInstance().hideLoadingView();
    }


    /**
     * Builds the whole overlay in a full-size RelativeLayout with the bar, background and title
     * hidden at first. It returns this view itself.
     */
    @Override
    public ViewGroup createView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setFocusable(false);
        setFocusableInTouchMode(false);

        /**
         * mainLayout中放播放进度，播放、暂停等
         */
        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mainLayout);

        /**
         * statusIcon 播放or暂停 view
         */
        statusIcon = new ImageView(context);
        // Starts invisible, and showStatusView makes it visible.
        statusIcon.setVisibility(INVISIBLE);
        statusIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        statusIcon.setFocusable(false);
        statusIcon.setFocusableInTouchMode(false);
        RelativeLayout.LayoutParams projectionsOptionParams = new RelativeLayout.LayoutParams(DisplayUtil.getRelativeSize(96), DisplayUtil.getRelativeSize(96));
        projectionsOptionParams.leftMargin = DisplayUtil.getRelativeSize(44);
        projectionsOptionParams.bottomMargin = DisplayUtil.getRelativeSize(31);
        projectionsOptionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(statusIcon, projectionsOptionParams);
        // statusKey matches the preloaded image, so the first start does not load it again.
        statusKey = "video_pause";
        ImageLoader2.with(this.context).load(Resource.getImagePath(statusKey)).skipCache().into(statusIcon);

        controllerBackground = new ImageView(context);
        controllerBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getRelativeSize(200));
        backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(controllerBackground, backgroundParams);
        ImageLoader2.with(context).load(Resource.getImagePath("player_controller")).into(controllerBackground);

        controllerLayout = new RelativeLayout(context);
        controllerLayout.setBackgroundColor(0x00000000);
        // Ids are generated so RelativeLayout rules can refer to the views: the title sits above
        // this layout, and the progress bar sits between positionView and durationView.
        controllerLayout.setId(DisplayUtil.generateViewId());
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getRelativeSize(200));
        mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayoutParams.leftMargin = DisplayUtil.getRelativeSize(150);
        mainLayout.addView(controllerLayout, mainLayoutParams);
        // setY before layout places the layout at screen height, off the bottom, until
        // showProgress animates its translation to 0.
        controllerLayout.setY(DisplayUtil.screenHeight);

        positionView = new TextView(context);
        positionView.setId(DisplayUtil.generateViewId());
        positionView.setTextColor(Color.WHITE);
        positionView.setGravity(Gravity.CENTER);
        positionView.setBackgroundColor(0x00000000);
        positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getRelativeSize(31));
        RelativeLayout.LayoutParams mPositionViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        positionView.setMinWidth(DisplayUtil.getRelativeSize(130));
        mPositionViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mPositionViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mPositionViewParams.bottomMargin = DisplayUtil.getRelativeSize(57);
        controllerLayout.addView(positionView, mPositionViewParams);

        durationView = new TextView(context);
        durationView.setId(DisplayUtil.generateViewId());
        durationView.setTextColor(Color.WHITE);
        durationView.setGravity(Gravity.CENTER);
        durationView.setBackgroundColor(0x00000000);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getRelativeSize(31));
        RelativeLayout.LayoutParams durationViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationView.setMinWidth(DisplayUtil.getRelativeSize(130));
        durationViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        durationViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        durationViewParams.rightMargin = DisplayUtil.getRelativeSize(39);
        durationViewParams.bottomMargin = DisplayUtil.getRelativeSize(57);
        controllerLayout.addView(durationView, durationViewParams);

        progressView = new ProgressView(context);
        progressView.setDuration(1 * 1000L);
        progressView.setFocusable(false);
        progressView.setFocusableInTouchMode(false);
        progressView.setAnchorDrawable(Resource.getDrawable("video_anchor"));
        RelativeLayout.LayoutParams progressViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getRelativeSize(60));
        progressViewParams.addRule(RelativeLayout.RIGHT_OF, positionView.getId());
        progressViewParams.addRule(RelativeLayout.LEFT_OF, durationView.getId());
        progressViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressViewParams.rightMargin = 0;
        progressViewParams.leftMargin = 0;
        progressViewParams.bottomMargin = DisplayUtil.getRelativeSize(45);
        controllerLayout.addView(progressView, progressViewParams);
        controllerLayout.setClipChildren(false);
        controllerLayout.setClipToPadding(false);

        titleView = new TextView(this.context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getRelativeSize(36));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title width is capped at half the screen and shown on a single ellipsized line.
        titleView.setMaxWidth(DisplayUtil.getScreenWidth(this.context) / 2);
        if (outParameters != null && outParameters.mediaTitle != null) {
            titleView.setText(outParameters.mediaTitle);
        }
        titleView.setMaxEms(14);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams mTitleViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleViewParams.addRule(RelativeLayout.ABOVE, controllerLayout.getId());
        mTitleViewParams.leftMargin = DisplayUtil.getRelativeSize(44);
        // The negative bottom margin pulls the title 20 scaled units down toward the bar.
        mTitleViewParams.bottomMargin = -DisplayUtil.getRelativeSize(20);
        mainLayout.addView(titleView, mTitleViewParams);
        // The title is hidden by alpha rather than visibility, and showProgress and
        // hideProgressView fade it.
        titleView.setAlpha(0.0f);

        videoDuration = 0;
        positionView.setText(TimeUtil.formatTime(0L));
        durationView.setText(TimeUtil.formatTime(videoDuration));
        // The listener keeps positionView in step with every bar position change. The duration
        // stays 0 until onStart sets it from the player.
        progressView.setOnProgressChangedListener(progressListener);
        progressView.setDuration(0L);

        return this;
    }

    /**
     * Writes each reported bar position into positionView as formatted time.
     */
    private com.hpplay.sdk.sink.business.widget.OnProgressChangedListener progressListener = new ProgressChangeListener(this);

    private void animateAlpha(View view, float from, float to) {
        AnimationHelper.getInstance().target(view).alpha(from, to).start();
    }

    private void animateTranslationY(View view, float from, float to) {
        // Skips when the current translation already equals the target, compared exactly through
        // BigDecimal, so repeated hides or shows start no new animation. Otherwise the view
        // animates to the target over 300 ms.
        if (BigDecimal.valueOf(view.getTranslationY()).compareTo(BigDecimal.valueOf(to)) == 0) {
            return;
        }
        view.animate().translationY(to).setDuration(300).start();
    }

    /**
     * Passes the status icon to the base class's touch handling.
     */
    public boolean handleTouch(MotionEvent ev) {
        return super.handleTouchEvent(ev, statusIcon);
    }

    /**
     * Reports every key event as handled without acting on it.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return true;
    }
}
