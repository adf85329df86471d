/*
 * Full-screen loading overlay that stacks a custom indicator view from CustomPlayerHelper,
 * optional title, detail and tip lines, and a live download-speed readout. show() attaches it to
 * the parent given by setParentView, fills the texts, starts the speed ticker and schedules the
 * hide runnable, and dismiss() cancels both and detaches it. SpeedTicker drives the readout: it
 * posts itself on the shared handler and reads updateDelay and speedView, while getNetSpeed keeps
 * the previous receive-byte count between ticks. Layout depends on type, orientation and the
 * mirror play mode, and is recomputed on configuration changes.
 */
package com.hpplay.sdk.sink.business.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.business.player.MirrorPlayerView;
import com.hpplay.sdk.sink.custom.CustomPlayerHelper;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DeviceUtil2;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.Resource;

import java.math.BigDecimal;

public class LoadingView extends RelativeLayout {
    private static final String TAG = "LoadingView";
    private ViewGroup parentView;
    /**
     * Total receive-byte count at the previous speed sample. A value of 0 means there is no sample
     * yet, and getNetSpeed then seeds it so that the first reading is 0.
     */
    private long lastTrafficBytes = 0;
    /**
     * Interval in ms that the next speed sample spans. SpeedTicker passes it to getNetSpeed as the
     * divisor, so it has to match the delay that was actually posted.
     */
    int updateDelay = 0;
    /**
     * Set to 500 by postHide as the delay before hideRunnable runs.
     */
    int showDelay = 0;
    /**
     * Handler on the looper of the constructing thread; speed ticks and the hide runnable both run
     * on it, so they touch the views on that thread.
     */
    Handler handler = new Handler();
    private Runnable speedTicker = new SpeedTicker(this);
    private Runnable hideRunnable = new HideRunnable(this);
    /**
     * True from show() to dismiss(); only isShowing reads it.
     */
    private boolean showing = false;
    /**
     * Loading style passed to CustomPlayerHelper. It also picks the margins (0 versus any other
     * value) and, for 1, the wide indicator size in updateLayout.
     */
    private int type;
    private Context context;
    private TextView titleView;
    private TextView tipView;
    private TextView detailView;
    TextView speedView;
    View customView;

    public LoadingView(Context context, int type) {
        super(context);
        SinkLog.i(TAG, "LoadingView");
        this.context = context;
        this.type = type;
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The indicator needs an id because the title and the tip are positioned relative to it.
        customView = CustomPlayerHelper.createLoadingView(this.context, type);
        customView.setId(DisplayUtil.generateViewId());
        customView.setBackgroundColor(Color.TRANSPARENT);
        addView(customView);

        titleView = new TextView(this.context);
        titleView.setId(DisplayUtil.generateViewId());
        titleView.setTextColor(Color.WHITE);
        titleView.setMaxEms(16);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        titleView.setMaxWidth(DisplayUtil.getScreenWidth(context) / 2);
        LayoutParams titleViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewLp.addRule(CENTER_HORIZONTAL, TRUE);
        // Title sits 350 scaled units down for type 0 and 450 otherwise; updateLayout later
        // replaces these params.
        int topMargin = type == 0 ? 350 : 450;
        titleViewLp.topMargin = DisplayUtil.scale(topMargin);
        addView(titleView, titleViewLp);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(50));

        detailView = new TextView(context);
        detailView.setTextColor(Color.WHITE);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(32));
        LayoutParams detailLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Detail sits 55 units above the title's margin, e.g. 350 - 55 = 295 for type 0, which
        // puts it just above the title.
        topMargin = topMargin - 55;
        detailLp.topMargin = DisplayUtil.scale(topMargin);
        detailLp.addRule(CENTER_HORIZONTAL, TRUE);
        addView(detailView, detailLp);

        // Runs only after the title and the custom view exist, because it replaces the layout
        // params of both.
        updateLayout();

        tipView = new TextView(this.context);
        tipView.setId(DisplayUtil.generateViewId());
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipViewLp.addRule(CENTER_HORIZONTAL, TRUE);
        // Tip hangs below the indicator and the speed line below the tip, so both follow wherever
        // updateLayout places the indicator.
        tipViewLp.addRule(BELOW, customView.getId());
        tipViewLp.topMargin = DisplayUtil.scale(20);
        addView(tipView, tipViewLp);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        tipView.setText(Resource.getString("player_loading_tip_menu"));
        tipView.setVisibility(View.GONE);

        speedView = new TextView(this.context);
        speedView.setId(DisplayUtil.generateViewId());
        speedView.setTextColor(Color.WHITE);
        speedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        LayoutParams speedViewlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        speedViewlp.addRule(CENTER_HORIZONTAL, TRUE);
        speedViewlp.addRule(BELOW, tipView.getId());
        speedViewlp.topMargin = DisplayUtil.scale(10);
        addView(speedView, speedViewlp);
    }

    public void setParentView(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }


    private long getRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    private long getTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    /**
     * Returns the average receive rate in KB/s over the last space milliseconds, rounded half-up
     * to one decimal. It subtracts the previous sample from the device-wide receive-byte counter
     * and stores the new count. Example: 51200 bytes over space 100 gives 51200 / 1024 = 50 KB,
     * divided by 0.1 s = 500.0. A space of 0 or less returns 0 and leaves the stored sample
     * unchanged.
     */
    public double getNetSpeed(int space) {
        if (space <= 0) {
            SinkLog.w(TAG, "getNetSpeed invalid space");
            return 0;
        }
        long curr = getRxBytes();
        // With no previous sample the delta becomes 0, so bytes received before sampling started
        // are not counted.
        if (lastTrafficBytes == 0) {
            lastTrafficBytes = curr;
        }
        long temp = curr - lastTrafficBytes;
        lastTrafficBytes = curr;
        double ret = temp / 1024.0 / (((double) space) / 1000);
        // Any exception from the rounding is logged, and the reading falls back to 0.
        try {
            BigDecimal b = BigDecimal.valueOf(ret);
            return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return 0;
    }

    /**
     * Replaces any pending hide with one that runs hideRunnable 500 ms from now, so repeated show
     * calls move the hide back instead of stacking several.
     */
    private void postHide() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        showDelay = 500;
        handler.postDelayed(hideRunnable, showDelay);
    }

    private void cancelHide() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Seeds the byte counter, clears the old text, then starts SpeedTicker after 100 ms. The first
     * tick therefore measures just those 100 ms, and later ticks measure one second each. Removing
     * pending ticks first stops repeated show calls from running two tickers at once.
     */
    private void startSpeedUpdate() {
        lastTrafficBytes = getRxBytes();
        handler.removeCallbacks(speedTicker);
        if (speedView != null) {
            speedView.setText("");
        }
        updateDelay = 100;
        handler.postDelayed(speedTicker, updateDelay);
    }

    private void stopSpeedUpdate() {
        handler.removeCallbacks(speedTicker);
    }


    public void show() {
        show(null, null);
    }

    public void show(String title, String tip) {
        show(title, tip, null);
    }

    /**
     * Needs setParentView first; with no parent it returns before changing anything. A null or
     * empty title, tip or detail hides that line and clears its text. The view is added to the
     * parent only when it is not already attached, so calling show again while it is showing just
     * refreshes the texts, restarts the speed readout and reschedules the hide.
     */
    public void show(String title, String tip, String detail) {
        SinkLog.i(TAG, "show " + title + " /  " + tip + " /  " + detail);
        if (parentView == null) {
            return;
        }
        SinkLog.i(TAG, "show");
        showing = true;
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
            tipView.setText("");
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
        if (TextUtils.isEmpty(detail)) {
            detailView.setVisibility(View.GONE);
            detailView.setText("");
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(detail);
        }
        if (getParent() == null) {
            parentView.addView(this);
        }
        startSpeedUpdate();
        postHide();
    }

    /**
     * Stops the ticker and any pending hide before detaching, so neither fires on a removed view.
     * It can also be called when the view is not showing.
     */
    public void dismiss() {
        SinkLog.i(TAG, "dismiss");
        stopSpeedUpdate();
        cancelHide();
        // Only show attaches this view, and it adds it to parentView, so that is the parent it is
        // removed from here.
        if (getParent() != null) {
            parentView.removeView(this);
        }
        showing = false;
        // Reset so that a later getNetSpeed call without startSpeedUpdate seeds itself again.
        lastTrafficBytes = 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    /**
     * Rebuilds the title and indicator params from orientation, type and
     * MirrorPlayerView.playMode. When DeviceUtil2.getOrientation reports 1 (o = 0), the title sits
     * 5 units above the indicator and the indicator is centred vertically. Otherwise both use
     * fixed top margins.
     */
    private void updateLayout() {
        if (context == null) return;
        int o = 1;
        if (DeviceUtil2.getOrientation(context) == 1) {
            o = 0;
        }
        LayoutParams rl = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(CENTER_HORIZONTAL, TRUE);
        if (o != 0) {
            int topMargin = type == 0 ? 350 : 450;
            rl.topMargin = DisplayUtil.scale(topMargin);
        } else {
            rl.addRule(ABOVE, customView.getId());
            rl.bottomMargin = DisplayUtil.scale(5);
        }
        titleView.setLayoutParams(rl);

        // Play mode 2 always uses the 110-unit square at a top margin of half of screenHeight
        // minus 250 units, whatever the orientation or type. For example, with screenHeight 1080
        // and scale(250) equal to 250, the margin is 415.
        if (MirrorPlayerView.playMode == 2) {
            LayoutParams customViewLp = new LayoutParams(DisplayUtil.scale(110), DisplayUtil.scale(110));
            customViewLp.addRule(CENTER_HORIZONTAL, TRUE);
            customViewLp.topMargin = (DisplayUtil.screenHeight - DisplayUtil.scale(250)) / 2;
            customView.setLayoutParams(customViewLp);
        } else if (type != 1) {
            LayoutParams customViewLp = new LayoutParams(DisplayUtil.scale(110), DisplayUtil.scale(110));
            customViewLp.addRule(CENTER_HORIZONTAL, TRUE);
            if (o != 0) {
                customViewLp.topMargin = (DisplayUtil.screenHeight - DisplayUtil.scale(250)) / 2;
            } else {
                customViewLp.addRule(CENTER_VERTICAL);
            }
            customView.setLayoutParams(customViewLp);
        } else {
            LayoutParams progressLp = new LayoutParams(DisplayUtil.scale(1080), DisplayUtil.scale(40));
            progressLp.addRule(CENTER_HORIZONTAL, TRUE);
            if (o != 0) {
                progressLp.topMargin = DisplayUtil.scale(520);
            } else {
                progressLp.addRule(CENTER_VERTICAL);
            }
            customView.setLayoutParams(progressLp);
        }
    }


    public boolean isShowing() {
        return showing;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTipView() {
        return tipView;
    }
}
