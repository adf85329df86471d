/*
 * Draws the layer laid over a screen mirror: a pin code box, a line of decode statistics, an
 * optional scale tip, a debug monitor and, for a USB mirror on trial, a countdown bar with a buy
 * button. setOutParameters should come before the rest, because lag reporting, the USB trial
 * checks and the trial dialog all read outParameters. The player then feeds updateDecodeStats,
 * onSendLag and onRecvLag, and keys arrive through handleKeyEvent and handleBackKey. Delayed work
 * goes through one Handler using three message codes, and a TrailCountDownTimer drives the trial
 * countdown. release cancels the timer, frees the monitor and drops the handler.
 */
package com.hpplay.sdk.sink.business.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.sdk.sink.env.SinkEnvironment;
import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.TipActivity;
import com.hpplay.sdk.sink.business.usb.UsbMirrorManager;
import com.hpplay.sdk.sink.business.monitor.MonitorView;
import com.hpplay.sdk.sink.business.monitor.bean.LagLevel;
import com.hpplay.sdk.sink.business.player.MediaController;
import com.hpplay.sdk.sink.custom.CustomConfig;
import com.hpplay.sdk.sink.custom.hisense.ScaleTipView;
import com.hpplay.sdk.sink.feature.ICastLagCallback;
import com.hpplay.sdk.sink.feature.PinCodeSetting;
import com.hpplay.sdk.sink.login.LoginManager;
import com.hpplay.sdk.sink.pass.PassManager;
import com.hpplay.sdk.sink.pass.bean.StaffBean;
import com.hpplay.sdk.sink.pincode.PinCodeManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.IntentUtil;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.business.widget.ToastUtil2;

import java.util.HashMap;

public class MirrorTipView extends RelativeLayout {
    private static final String tag = "MirrorTipView";
    Context context;
    /**
     * Milliseconds left in the USB trial countdown. pauseCountDown and restartCountDown act only
     * while it is above zero, and showTrailDialog sets it back to -1.
     */
    long remainTime = -1L;
    LinearLayout usbTrialLayout;
    TextView remainTimeTextView;
    private PinCodeSetting pinCodeSetting;
    private LinearLayout pinCodeLayout;
    private TextView pinCodeTextView;
    private ValueAnimator heightAnimator;
    private ScaleTipView scaleTipView;
    private OutParameters outParameters;
    /**
     * Cumulative counters from the previous updateDecodeStats call. Each new sample becomes a
     * per-second rate by subtracting these values and dividing by the elapsed seconds.
     */
    private long lastFps = 0;
    private long lastDrop = 0;
    private long lastBitrate = 0;
    private long lastCost = 0;
    /**
     * firstWeakAlert lets the weak decode message go out at most once for the life of this view.
     * weakCount counts consecutive weak samples and is zeroed by any strong one.
     */
    private boolean firstWeakAlert = true;
    private int weakCount = 0;
    private int spareCounter = 0;
    /**
     * Five weak samples in a row are needed before the alert. A sample is weak only when drops per
     * second exceed cost per second by at least minWeakSpace (10).
     */
    private final int weakCountLimit = 5;
    private final int minWeakSpace = 10;
    private long lastRxBytes = 0;
    /**
     * Stays -1 until the first stats sample, and that sample only stamps the time without yielding
     * any rates.
     */
    private long lastSampleTime = -1;
    /**
     * Set by the first showTrailDialog call that finds a running timer, so the dialog path runs at
     * most once even when that call bails out early.
     */
    private boolean trailShown = false;
    /**
     * Trial length used when no remaining minutes are known; 180000 ms is three minutes, matching
     * the 3:00 label.
     */
    private final long trailDurationMs = 180000L;
    /**
     * Used both as the countdown tick and as milliseconds per second when remaining minutes are
     * turned into milliseconds.
     */
    private final int tickIntervalMs = 1000;
    private final long menuHideDelayMs = 5000L;
    private final long pinCodeHideDelayMs = 15000L;
    private final int MSG_HIDE_MENU = 1;
    private final int MSG_HIDE_PIN = 2;
    private final int MSG_WEAK_DECODE = 3;
    private TextView statsTextView;
    private String sourceIp;
    /**
     * All delayed messages go through this handler: MSG_HIDE_MENU, MSG_HIDE_PIN and
     * MSG_WEAK_DECODE. release sets it to null.
     */
    private Handler handler = new Handler(new MirrorMessageHandler(this));
    private boolean showStats = false;
    /**
     * Cached by setOutParameters and checked by both lag methods before anything is reported to
     * PassManager.
     */
    private boolean supportsDecodeDelay = false;
    private MonitorView monitorView;
    private CountDownTimer countDownTimer;

    /**
     * True only when all three hold: the source channel is 19388 (case ignored), the source uid is
     * non-empty, and PassManager's staff record for that uid has permission 45. Every other path
     * returns false.
     */
    private boolean isSupportMirrorDecodeDelay() {
        if (outParameters == null || TextUtils.isEmpty(outParameters.sourceChannel)) {
            SinkLog.i(tag, "isSupportMirrorDecodeDelayPass,false 1");
            return false;
        }
        if (!"19388".equalsIgnoreCase(outParameters.sourceChannel)) {
            SinkLog.i(tag, "isSupportMirrorDecodeDelayPass,false 2");
            return false;
        }
        if (!TextUtils.isEmpty(outParameters.sourceUid)) {
            StaffBean staffBean = PassManager.getInstance().getStaffByUid(outParameters.sourceUid);
            if (staffBean.hasPermission(45)) {
                SinkLog.i(tag, "isSupportMirrorDecodeDelayPass,true");
                return true;
            }
        }
        return false;
    }

    public MirrorTipView(Context context) {
        this(context, null);
    }

    public MirrorTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once here, so a later change to this setting does not affect whether
        // updateDecodeStats writes the stats text. showTip rechecks the setting only to decide
        // visibility.
        showStats = ConfigStore.isShowMirrorStats();
        init(context);
    }

    /**
     * Recomputes supportsDecodeDelay from the new parameters, so lag reported before the first
     * call never reaches PassManager.
     */
    public void setOutParameters(OutParameters parameters) {
        this.outParameters = parameters;
        supportsDecodeDelay = isSupportMirrorDecodeDelay();
    }

    /**
     * Builds the fixed children. The pin box is built only in custom mode 1 or inside the
     * com.hpplay.happyplay.ent package. The bottom right holder for the stats text is always
     * built, and the scale tip is added only when the display setup calls for it.
     */
    private void init(Context context) {
        SinkLog.i(tag, "init");
        this.context = context;
        if (1 == SinkEnvironment.getCustomMode() || "com.hpplay.happyplay.ent".equals(context.getPackageName())) {
            // pinCodeSetting is assigned only in this branch; showPinCode relies on it being
            // non-null to build the box later.
            pinCodeSetting = getPinCodeSettingOrDefault();
            // The show type is resolved in order: the choice of the mirror menu, then the setting's
            // own value, then isShow (2 when true, 0 when false). -1 means "not set" at each step.
            int showType = ConfigStore.getPinCodeShowType();
            if (showType == -1) {
                showType = pinCodeSetting.showType;
            }
            if (showType == -1) {
                if (pinCodeSetting.isShow) {
                    showType = 2;
                } else {
                    showType = 0;
                }
            }
            // Type 1 shows the box and posts MSG_HIDE_PIN for 15 s later, type 2 shows it with no
            // timeout, and any other value builds nothing.
            switch (showType) {
                case 1:
                    initPinCodeView();
                    handler.sendEmptyMessageDelayed(MSG_HIDE_PIN, pinCodeHideDelayMs);
                    break;
                case 2:
                    initPinCodeView();
                    break;
                default:
                    SinkLog.i(tag, "don't show pincode");
                    break;
            }
        }

        LinearLayout bottomLayout = new LinearLayout(this.context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.RIGHT);
        // The grey rounded backing appears only when custom mode 1 and the stats setting are both
        // on; otherwise the holder has no background.
        if (1 == SinkEnvironment.getCustomMode() && ConfigStore.isShowMirrorStats()) {
            GradientDrawable bottomLayoutGradientDrawable = createRoundBackground(Color.parseColor("#696969"));
            DisplayUtil.setBackground(bottomLayout, bottomLayoutGradientDrawable);
        }
        RelativeLayout.LayoutParams bllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bllp.addRule(ALIGN_PARENT_BOTTOM);
        bllp.addRule(ALIGN_PARENT_RIGHT);
        bllp.rightMargin = DisplayUtil.scale(42);
        bllp.bottomMargin = DisplayUtil.scale(48);
        addView(bottomLayout, bllp);

        statsTextView = new TextView(this.context);
        statsTextView.setTextColor(Color.WHITE);
        statsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(40));
        LinearLayout.LayoutParams statsTvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(statsTextView, statsTvlp);

        int type = Preference.getInstance().getDisplayType();
        // Created only for video scale mode 5 with display type 2 or 3 and the tip enabled. It
        // starts GONE and is revealed by setDisplay or onConfigurationChanged.
        if ((MediaController.videoScaleMode == 5) && (type == 3 || type == 2) && ConfigStore.isScaleTipEnabled()) {
            scaleTipView = new ScaleTipView(this.context);
            scaleTipView.setVisibility(GONE);
            addView(scaleTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Needs pinCodeSetting already filled by getPinCodeSettingOrDefault, because it reads point,
     * colors and sizes with no null checks.
     */
    private void initPinCodeView() {
        pinCodeLayout = new LinearLayout(context);
        GradientDrawable pinCodeLayoutGradientDrawable = createRoundBackground(pinCodeSetting.bgColor);
        DisplayUtil.setBackground(pinCodeLayout, pinCodeLayoutGradientDrawable);
        int margin = DisplayUtil.scale(18);
        pinCodeLayout.setPadding(margin, 0, margin, 0);
        pinCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams pinlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The pin box sits in the corner pinCodePosition names (1 top left, 2 top right, 3 bottom
        // left, 4 bottom right, any other top left), pinCodeSetting.point away from its edges.
        int position = pinCodeSetting.pinCodePosition;
        pinlp.addRule(position == 2 || position == 4 ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        if (position == 3 || position == 4) {
            pinlp.addRule(ALIGN_PARENT_BOTTOM);
        }
        // point[0] serves as both the left and the right margin, and point[1] as both top and
        // bottom, so the same offset applies whichever corner was chosen.
        pinlp.setMargins(pinCodeSetting.point[0], pinCodeSetting.point[1], pinCodeSetting.point[0], pinCodeSetting.point[1]);
        addView(pinCodeLayout, pinlp);

        // A titleTextSize of zero or less drops the title label, and the code text then gets no
        // left margin either.
        if (pinCodeSetting.titleTextSize > 0) {
            TextView textView = new TextView(context);
            textView.setText(Resource.getString("pin_code"));
            textView.setTextColor(pinCodeSetting.titleTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pinCodeSetting.titleTextSize);
            pinCodeLayout.addView(textView);
        }

        pinCodeTextView = new TextView(context);
        pinCodeTextView.setTextColor(pinCodeSetting.contentTextColor);
        pinCodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pinCodeSetting.contentTextSize);
        LinearLayout.LayoutParams codelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (pinCodeSetting.titleTextSize > 0) {
            codelp.leftMargin = DisplayUtil.scale(20);
        }
        pinCodeLayout.addView(pinCodeTextView, codelp);

        // The first code shown comes from CustomConfig in custom mode 1, otherwise from
        // PinCodeManager in the ent package. If neither applies, the text stays empty until
        // updatePinCode is called.
        if (1 == SinkEnvironment.getCustomMode()) {
            updatePinCode(CustomConfig.getInstance().getPinCode());
        } else if ("com.hpplay.happyplay.ent".equals(context.getPackageName())) {
            PinCodeManager pinCodeManager = PinCodeManager.getInstance();
            if (pinCodeManager != null) {
                updatePinCode(pinCodeManager.getPinCode());
            }
        }
    }

    /**
     * The screen size is not used; the call only reveals and restarts the scale tip when one was
     * created.
     */
    public void setDisplay(int screenWidth, int screenHeight) {
        SinkLog.i(tag, "setDisplay");
        if (scaleTipView != null) {
            scaleTipView.setVisibility(VISIBLE);
            scaleTipView.showTip();
        }
    }

    public void onConfigurationChanged() {
        SinkLog.i(tag, "onConfigurationChanged");
        if (scaleTipView != null) {
            scaleTipView.setVisibility(VISIBLE);
            scaleTipView.showTip();
        }
    }

    /**
     * Fills the unset fields of the stored setting, where a zero color or a non-positive content
     * size counts as unset. A null setting becomes a fresh one with a title size of 36 scaled
     * pixels. A stored setting keeps its own titleTextSize, even zero, which hides the title.
     * Example: a stored setting with bgColor 0 comes back with #696969 and every other field kept.
     */
    private PinCodeSetting getPinCodeSettingOrDefault() {
        PinCodeSetting setting = SinkStore.getInstance().getPinCodeSetting();
        if (setting == null) {
            setting = new PinCodeSetting();
            setting.titleTextSize = DisplayUtil.scale(36);
        }
        // point holds exactly two values, the margins of the pin box from its corner.
        if (setting.point == null || setting.point.length != 2) {
            setting.point = new int[]{DisplayUtil.scale(20), DisplayUtil.scale(30)};
        }
        if (setting.titleTextColor == 0) {
            setting.titleTextColor = Color.parseColor("#b3ffffff");
        }
        if (setting.contentTextSize <= 0) {
            setting.contentTextSize = DisplayUtil.scale(48);
        }
        if (setting.contentTextColor == 0) {
            setting.contentTextColor = Color.WHITE;
        }
        if (setting.bgColor == 0) {
            setting.bgColor = Color.parseColor("#696969");
        }
        return setting;
    }

    /**
     * sourceIp is stored before the early return because the lag callbacks read it even when no
     * pin box exists. The color comes from the stored setting when one exists. Otherwise it is
     * #696969 for an IP unknown to PassManager and #66000000 when PassManager has a staff record
     * for it. It is applied to the code text's parent, the pin box.
     */
    public void setPinCodeBackground(String sourceIp) {
        this.sourceIp = sourceIp;
        if (pinCodeTextView == null || pinCodeTextView.getParent() == null) {
            return;
        }
        SinkLog.i(tag, "setPinCodeBackgroundBySourceIp:" + sourceIp);
        StaffBean staffBean = PassManager.getInstance().getStaffByIp(sourceIp);
        int bgColor;
        PinCodeSetting setting = SinkStore.getInstance().getPinCodeSetting();
        if (setting == null) {
            if (staffBean == null) {
                bgColor = Color.parseColor("#696969");
            } else {
                bgColor = Color.parseColor("#66000000");
            }
        } else {
            bgColor = setting.bgColor;
        }
        GradientDrawable gd = createRoundBackground(bgColor);
        DisplayUtil.setBackground((View) pinCodeTextView.getParent(), gd);
    }

    private GradientDrawable createRoundBackground(int bgColor) {
        int radius = DisplayUtil.scale(15);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Has no effect before the pin box exists. When showPinCode builds the box later, the box
     * loads its code from its own source, not from this value.
     */
    public void updatePinCode(String pinCode) {
        SinkLog.i(tag, "updatePinCode:" + pinCode);
        if (pinCodeTextView != null) {
            pinCodeTextView.setText(pinCode);
        }
    }

    /**
     * Cancels any pending hide first. The box is built on first use, but only if init resolved a
     * setting. A new hide is posted 15 s out only when isFromSetting is false; when it is true the
     * box stays up.
     */
    public void showPinCode(boolean isFromSetting) {
        handler.removeMessages(MSG_HIDE_PIN);
        if (pinCodeLayout == null) {
            if (pinCodeSetting == null) {
                return;
            }
            initPinCodeView();
        }
        pinCodeLayout.setVisibility(VISIBLE);
        if (!isFromSetting) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_PIN, pinCodeHideDelayMs);
        }
    }

    public void hidePinCode() {
        if (pinCodeLayout != null) {
            pinCodeLayout.setVisibility(GONE);
        }
    }

    /**
     * Grows the mirror menu view from its current height to 82 scaled pixels over 300 ms and
     * pushes its auto hide 5 s ahead, so each call keeps the menu up longer. The running height
     * animation is cancelled first, so the old animation stops before the new one starts.
     */
    public void showSetView() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        View view = BusinessManager.getInstance().getMirrorMenuView();
        if (view == null) {
            return;
        }
        // handler is null after release, so no hide is scheduled once the view has been released.
        if (handler != null) {
            handler.removeMessages(MSG_HIDE_MENU);
            handler.sendEmptyMessageDelayed(MSG_HIDE_MENU, menuHideDelayMs);
        }
        heightAnimator = ValueAnimator.ofInt(view.getHeight(), DisplayUtil.scale(82));
        heightAnimator.setDuration(300);
        heightAnimator.setInterpolator(new LinearInterpolator());
        heightAnimator.addUpdateListener(new ShowAnimationListener(this, view));
        heightAnimator.start();
    }

    /**
     * Menu show mode 1 keeps the icon always visible, so nothing shrinks. Otherwise the height
     * animates down to 0 over 300 ms, replacing any running animation.
     */
    public void hideSetView() {
        if (ConfigStore.getMirrorMenuShowMode() == 1) {
            SinkLog.i(tag, "hideSetView,always show mirror menu icon");
            return;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        View view = BusinessManager.getInstance().getMirrorMenuView();
        if (view == null) {
            return;
        }
        heightAnimator = ValueAnimator.ofInt(view.getHeight(), 0);
        heightAnimator.setDuration(300);
        heightAnimator.setInterpolator(new LinearInterpolator());
        heightAnimator.addUpdateListener(new HideAnimationListener(this, view));
        heightAnimator.start();
    }

    private void logDecodeState(String reason) {
    }

    /**
     * stats[0..3] are cumulative counters read as fps, drop, cost and bitrate. A null array or one
     * with fewer than four entries returns 0 and changes no state. Otherwise the return value is
     * the decoded frames per second.
     */
    public int updateDecodeStats(long[] stats, HashMap<Integer, Integer> stateMap) {
        int decodeRate = 0;
        if (stats != null && stats.length > 3) {
            long fps = stats[0];
            long drop = stats[1];
            long cost = stats[2];
            long bitrate = stats[3];
            // TrafficStats.getTotalRxBytes counts bytes received on all interfaces of the device,
            // so rxKb covers all traffic, not only the mirror.
            long rxBytes = getTotalRxBytes();

            // Rates are deltas divided by the elapsed seconds. Example: 1.5 s after the last
            // sample, fps 300→345 and drop 10→13 give decodeRate = 45/1.5 = 30 and dropRate =
            // 3/1.5 = 2. A bitrate rise of 786432 gives 524288/1024 = 512 KB/s.
            if (lastSampleTime > 0) {
                double seconds = (System.currentTimeMillis() - lastSampleTime) / 1000.0;
                lastSampleTime = System.currentTimeMillis();
                decodeRate = (int) ((fps - lastFps) / seconds);
                int dropRate = (int) ((drop - lastDrop) / seconds);
                int bitrateKb = (int) ((bitrate - lastBitrate) / seconds / 1024);
                int rxKb = (int) ((rxBytes - lastRxBytes) / seconds / 1024);
                int costRate = (int) ((cost - lastCost) / seconds);

                // Example: costRate 20 and dropRate 35 give a gap of 15, so weakCount rises. The
                // fifth such sample in a row sends MSG_WEAK_DECODE, and only while firstWeakAlert
                // is still true.
                if (costRate > 0 && dropRate > costRate && dropRate - costRate >= minWeakSpace) {
                    int gap = dropRate - costRate;
                    weakCount++;
                    logDecodeState(" decode weak, space:" + gap + " count:" + weakCount + " first:" + firstWeakAlert);
                    if (weakCount >= weakCountLimit && firstWeakAlert) {
                        firstWeakAlert = false;
                        handler.sendEmptyMessage(MSG_WEAK_DECODE);
                    }
                } else {
                    // Any sample that is not weak, including one with costRate 0, ends the run of
                    // weak samples.
                    logDecodeState(" decode strong " + (dropRate - costRate));
                    weakCount = 0;
                }
                // The text reads decode/drop/bitrateK/rxK, for instance 30/2/512K/600K.
                if (showStats) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decodeRate);
                    builder.append("/");
                    builder.append(dropRate);
                    builder.append("/");
                    builder.append(bitrateKb);
                    builder.append("K/");
                    builder.append(rxKb);
                    builder.append("K");
                    statsTextView.setText(builder.toString());
                }
                // Keys written: 1 is the decode rate, 0 the drop rate, 2 the bitrate in KB/s and 3
                // the received KB/s.
                if (stateMap != null) {
                    stateMap.put(1, decodeRate);
                    stateMap.put(0, dropRate);
                    stateMap.put(2, bitrateKb);
                    stateMap.put(3, rxKb);
                }
            } else {
                lastSampleTime = System.currentTimeMillis();
            }
            // Counters are stored on every valid call, the first one included, so the next call
            // measures from here.
            lastFps = fps;
            lastDrop = drop;
            lastBitrate = bitrate;
            lastRxBytes = rxBytes;
            lastCost = cost;
        }
        return decodeRate;
    }

    public void showStatsView() {
        if (statsTextView != null) {
            statsTextView.setVisibility(VISIBLE);
        }
    }

    public void hideStatsView() {
        if (statsTextView != null) {
            statsTextView.setVisibility(GONE);
        }
    }

    private long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    /**
     * Adds the monitor only once and only when monitoring is enabled. It is made non-focusable and
     * non-clickable, so key and touch input keeps going to the views beneath it.
     */
    public void showMonitorView() {
        if (monitorView == null && SinkEnvironment.isMonitorEnabled()) {
            monitorView = new MonitorView(context);
            monitorView.setFocusable(false);
            monitorView.setFocusableInTouchMode(false);
            monitorView.setClickable(false);
            monitorView.setBackgroundColor(Color.TRANSPARENT);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(monitorView, lp);
            monitorView.start();
        }
    }

    /**
     * Returns whether a monitor was present, which handleBackKey uses to decide whether BACK was
     * consumed. A failing removeView is logged, and the monitor is still released.
     */
    public boolean hideMonitorView() {
        if (monitorView == null) {
            return false;
        }
        try {
            removeView(monitorView);
        } catch (Exception e) {
            SinkLog.w(tag, e);
        }
        monitorView.release();
        monitorView = null;
        return true;
    }

    /**
     * Sender side lag, type 0. The monitor shows the raw delay, and PassManager gets a level only
     * when supportsDecodeDelay is set. The external callback is reached only when one is
     * registered.
     */
    public void onSendLag(int delay) {
        if (monitorView != null) {
            monitorView.updateSendDelay(delay);
        }
        if (supportsDecodeDelay) {
            PassManager.getInstance().reportLag(this.outParameters, 0, LagLevel.getLevel(delay));
        }
        if (SinkStore.getInstance().castLagCallback == null) {
            return;
        }
        notifyLagCallback(0, LagLevel.getLevel(delay), delay, sourceIp);
    }

    /**
     * Receiver side lag, type 1. PassManager still gets LagLevel.getLevel while the callback gets
     * LagLevel.getRecvLevel, so the two can carry different levels for the same delay.
     */
    public void onRecvLag(int delay) {
        if (monitorView != null) {
            monitorView.updateRecvDelay(delay);
        }
        if (supportsDecodeDelay) {
            PassManager.getInstance().reportLag(this.outParameters, 1, LagLevel.getLevel(delay));
        }
        if (SinkStore.getInstance().castLagCallback == null) {
            return;
        }
        notifyLagCallback(1, LagLevel.getRecvLevel(delay), delay, sourceIp);
    }

    /**
     * Fires only in custom mode 0 and with a registered castLagCallback. sourceIp is the value
     * last passed to setPinCodeBackground, or null before that.
     */
    private void notifyLagCallback(int type, int level, int absDelay, String sourceIp) {
        if (SinkEnvironment.getCustomMode() != 0) {
            return;
        }
        SinkLog.i(tag, "setCallback type:" + type + " level:" + level + " delay:" + absDelay + " sourceIp:" + sourceIp);
        ICastLagCallback callback = SinkStore.getInstance().castLagCallback;
        if (callback != null) {
            ICastLagCallback.CastLag lag = new ICastLagCallback.CastLag();
            lag.type = type;
            lag.level = level;
            lag.delay = absDelay;
            lag.sourceIp = sourceIp;
            callback.onLag(lag);
        }
    }

    /**
     * Order matters. The OK hold for the monitor is checked first, then the scale tip may consume
     * the key. Only a USB mirror (protocol 102) in trial state 2 goes on to purchase handling;
     * every other case returns false.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // The repeat count must be exactly 8, so holding OK opens the monitor once per press
        // rather than on every later repeat.
        if (DisplayUtil.isOkKey(event) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 8) {
            showMonitorView();
        }
        if (scaleTipView != null) {
            if (scaleTipView.handleKeyEvent(event)) {
                return true;
            }
        }
        if (outParameters == null) {
            return false;
        }
        if (outParameters.protocol != 102) {
            return false;
        }
        int usbMirrorTrialState = UsbMirrorManager.getInstance().getTrialState(outParameters);
        if (usbMirrorTrialState != 2) {
            return false;
        }
        SinkStore.getInstance();
        boolean purchaseShowing = UsbMirrorManager.getInstance().isPurchaseShowing();
        // Only key release is handled. While the purchase view is up, BACK is forwarded to it.
        // Otherwise OK opens the view with type 1 and pauses the countdown, or shows an error
        // toast if it could not open. OK is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (purchaseShowing) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    UsbMirrorManager.getInstance().onKeyEvent(event);
                    return true;
                }
            } else {
                if (DisplayUtil.isOkKey(event)) {
                    UsbMirrorCallback callback = new UsbMirrorCallback(this);
                    if (UsbMirrorManager.getInstance().showPurchaseView(context, this, 1, callback)) {
                        pauseCountDown();
                    } else {
                        ToastUtil2.show(context, Resource.getString("usb_mirror_request_error"), Toast.LENGTH_SHORT);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the bottom centred trial bar and starts the countdown. Its background fades from
     * transparent at the top to black at the bottom, and it holds the remaining time label and a
     * buy button.
     */
    private void showUsbTrialView() {
        SinkLog.i(tag, "showUsbTrialView");
        usbTrialLayout = new LinearLayout(context);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#00000000"), Color.parseColor("#FF000000")});
        usbTrialLayout.setOrientation(LinearLayout.VERTICAL);
        DisplayUtil.setBackground(usbTrialLayout, gradientDrawable);
        LayoutParams usbtrial = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        usbtrial.addRule(ALIGN_PARENT_BOTTOM);
        usbtrial.addRule(CENTER_HORIZONTAL);
        addView(usbTrialLayout, usbtrial);

        LinearLayout remainTimeLayout = new LinearLayout(context);
        remainTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllp.bottomMargin = DisplayUtil.scale(60);
        usbTrialLayout.addView(remainTimeLayout, rllp);

        TextView remainTimeTip = new TextView(context);
        remainTimeTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(40));
        remainTimeTip.setTextColor(Color.WHITE);
        remainTimeTip.setText(Resource.getString("remain_ex_time"));
        remainTimeLayout.addView(remainTimeTip, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        remainTimeTextView = new TextView(context);
        remainTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(40));
        remainTimeTextView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams rtlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rtlp.leftMargin = DisplayUtil.scale(3);
        rtlp.bottomMargin = DisplayUtil.scale(20);
        remainTimeLayout.addView(remainTimeTextView, rtlp);

        long duration = trailDurationMs;
        // remaining trial time is given in minutes
        long remainingTime = UsbMirrorManager.getInstance().getRemainTrialMinutes();
        // Remaining minutes become milliseconds through tickIntervalMs. Example: 2 minutes give 2
        // × 60 × 1000 = 120000 ms and the label 2:00. Zero or less falls back to 180000 ms and
        // 3:00.
        if (remainingTime > 0) {
            duration = remainingTime * 60 * tickIntervalMs;
            remainTimeTextView.setText(remainingTime + ":00");
        } else {
            remainTimeTextView.setText("3:00");
        }
        startCountDown(duration, tickIntervalMs);

        Button button = new Button(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        button.setTextColor(Color.WHITE);
        button.setText(Resource.getString("buy_vip_by_ok"));

        int strokeWidth = DisplayUtil.scale(1);
        int radius = DisplayUtil.scale(30);
        int strokeColor = Color.parseColor("#2C83FE");
        int fillColor = Color.parseColor("#2C83FE");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        button.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(DisplayUtil.scale(360), DisplayUtil.scale(70));
        buttonLp.leftMargin = DisplayUtil.scale(10);
        remainTimeLayout.addView(button, buttonLp);
    }

    /**
     * Cancels and drops the timer only when a timer exists and remainTime is above zero.
     * remainTime is kept, so restartCountDown can resume from it.
     */
    public void pauseCountDown() {
        if (countDownTimer == null) {
            SinkLog.I(tag, "pause timer error,count down timer is null");
            return;
        }
        if (remainTime <= 0) {
            SinkLog.I(tag, "pause timer error, mRemainTime can not be zero");
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * Resumes with a new timer of remainTime ms, and only when no timer is held, so a second call
     * in a row does not start a second timer.
     */
    public void restartCountDown() {
        if (countDownTimer != null) {
            SinkLog.I(tag, "reStart timer error,count down timer is not null");
            return;
        }
        if (remainTime <= 0) {
            SinkLog.I(tag, "reStart timer error, mRemainTime can not be zero");
            return;
        }
        startCountDown(remainTime, tickIntervalMs);
    }

    /**
     * The started TrailCountDownTimer is bound to this view and replaces whatever countDownTimer
     * held.
     */
    public void startCountDown(long millisInFuture, long countDownInterval) {
        countDownTimer = new TrailCountDownTimer(this, millisInFuture, countDownInterval).start();
    }

    /**
     * Ends the trial at most once. It needs a live timer, stops it and clears remainTime. It stops
     * playback and opens TipActivity with type 5 and the login flag only when the protocol is 102
     * and the current entity's last play info has the same key as this mirror.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
     */
    final void showTrailDialog() {
        if (countDownTimer == null) {
            return;
        }
        if (trailShown) {
            return;
        }
        // Set before the checks below, so a call that returns early still blocks every later call.
        trailShown = true;
        countDownTimer.cancel();
        countDownTimer = null;
        remainTime = -1L;
        BusinessEntity entity = BusinessManager.getInstance().getCurrentEntity();
        if (entity == null) {
            SinkLog.i(tag, "showTrailDialog ignore 1");
            return;
        }
        OutParameters lastPlayInfo = entity.getLastPlayInfo();
        if (lastPlayInfo == null) {
            SinkLog.i(tag, "showTrailDialog ignore 2");
            return;
        }
        if (outParameters == null) {
            SinkLog.i(tag, "showTrailDialog ignore 3");
            return;
        }
        if (outParameters.protocol != 102) {
            SinkLog.i(tag, "showTrailDialog ignore 4");
            return;
        }
        if (!TextUtils.equals(outParameters.getKey(), lastPlayInfo.getKey())) {
            SinkLog.i(tag, "showTrailDialog ignore 5");
            return;
        }
        SinkLog.i(tag, "showTrailDialog");
        BusinessManager.getInstance().stopPlay();
        Intent intent = new Intent(context, TipActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("isLogin", LoginManager.getInstance().isLogin());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtil.startActivity(context, intent);
    }

    /**
     * Shown with the mirror: the USB trial, and the decode stats when they are asked for.
     */
    public void showTip() {
        checkUsbTrial();
        if (ConfigStore.isShowMirrorStats()) {
            showStatsView();
        }
    }

    /**
     * The player menu opened over the mirror: the mirror menu icon folds away.
     */
    public void onMenuShown() {
        hideSetView();
    }

    public void onOrientationChanged() {
        onConfigurationChanged();
    }

    /**
     * In picture in picture mode the pin box and the menu icon are hidden. onExitPip brings the
     * pin box back, but with the 15 s auto hide.
     */
    public void onEnterPip() {
        hidePinCode();
        hideSetView();
    }

    public void onExitPip() {
        showPinCode(false);
    }

    /**
     * BACK closes the purchase view or the monitor view first; true when it did.
     */
    public boolean handleBackKey() {
        if (UsbMirrorManager.getInstance().isPurchaseShowing()) {
            // A synthetic BACK release is sent, so the purchase view closes through its own key
            // handling.
            UsbMirrorManager.getInstance().onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return hideMonitorView();
    }

    /**
     * The trial bar appears only for protocol 102 with trial state 2, the same gate that
     * handleKeyEvent uses for purchase keys.
     */
    public void checkUsbTrial() {
        if (outParameters == null || outParameters.protocol != 102) {
            return;
        }
        int usbMirrorTrialState = UsbMirrorManager.getInstance().getTrialState(outParameters);
        if (usbMirrorTrialState != 2) {
            return;
        }
        showUsbTrialView();
    }

    /**
     * Clears pending menu hides and drops the handler, releases the monitor, and cancels the
     * countdown so its timer stops ticking for this view.
     */
    public void release() {
        SinkLog.i(tag, "release");
        if (handler != null) {
            handler.removeMessages(MSG_HIDE_MENU);
            handler = null;
        }
        if (monitorView != null) {
            monitorView.release();
            monitorView = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
