/*
 * Overlays scrolling comments on a player container. The DanmakuView and its DanmakuContext are
 * not built until the first addDanmaku or updateProperty call, using the container and context
 * from setContainer, and `ready` records that this has happened. addDanmaku keeps only entries
 * whose uri equals the one from setVideoUri, then decodes, times and colours them. updateProperty
 * switches the layer on or off and reapplies the line count and speed through applySettings.
 * release resets the state and tears the old view down on the main thread, so setContainer must be
 * called again before the next entry arrives.
 */
package com.hpplay.sdk.sink.business.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hpplay.common.utils.ScreenUtil;
import com.hpplay.danmaku.controller.DrawHandler;
import com.hpplay.danmaku.danmaku.model.BaseDanmaku;
import com.hpplay.danmaku.danmaku.model.DanmakuTimer;
import com.hpplay.danmaku.danmaku.model.android.DanmakuContext;
import com.hpplay.danmaku.danmaku.model.android.Danmakus;
import com.hpplay.danmaku.danmaku.parser.BaseDanmakuParser;
import com.hpplay.danmaku.ui.widget.DanmakuView;
import com.hpplay.sdk.sink.business.player.AbsPlayerView;
import com.hpplay.sdk.sink.pass.bean.DanmakuBean;
import com.hpplay.sdk.sink.pass.bean.DanmakuPropertyBean;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 弹幕功能控制类
 */
public class DanmakuController {

    private final String TAG = "DanmakuController";

    /**
     * Null until the first danmaku or property update. Set back to null by release.
     */
    DanmakuView danmakuView;
    /**
     * 弹幕间距，按屏幕宽度缩放
     */
    private int danmakuMargin;
    /**
     * 设计稿宽度
     */
    private final int DESIGN_WIDTH = 1920;
    /**
     * 滚动弹幕最大行数
     */
    private int maxLines = 5;
    /**
     * Screen width divided by the 1920 design width; for example, a 1280-pixel screen gives 0.667,
     * so the margin is (int) 26.67 = 26 and the top and bottom insets are 6.
     */
    private double scaleFactor;
    /**
     * Created together with the view; its factory builds every entry, and applySettings configures
     * it when the view has no config yet.
     */
    private DanmakuContext danmakuContext;
    /**
     * 渲染准备就绪
     */
    private boolean ready = false;
    /**
     * Set by setContainer and cleared by release; the lazily built view is placed in this
     * container.
     */
    private ViewGroup container = null;
    private String videoUri;
    private Context context = null;

    /**
     * 弹幕解析器，弹幕由外部逐条添加
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        // Returns an empty set so that nothing is preloaded; every entry comes from addDanmaku,
        // which also reads this parser's displayer density.
        @Override
        protected Danmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * 创建弹幕视图并加入容器
     *
     * @param container
     * @param context
     */
    private void createDanmakuView(ViewGroup container, Context context) {
        SinkLog.i(TAG, "createDanmakuView ready: " + ready + " " + container + " " + context);
        // A null container leaves danmakuView and danmakuContext unset.
        if (container == null) {
            return;
        }
        danmakuView = new DanmakuView(context);
        danmakuContext = DanmakuContext.create();
        // Every scaled size in this class (margin and insets) is derived from this factor.
        scaleFactor = ScreenUtil.getScreenWidth(context) / (double) DESIGN_WIDTH;
        danmakuMargin = (int) (40 * scaleFactor);
        // Runs only after the view exists, because applySettings dereferences danmakuView.
        applySettings(maxLines, 1.2f, 1.2f, danmakuMargin);
        danmakuView.enableDanmakuDrawingCache(false);
        danmakuView.setCallback(drawHandlerCallback);

        //上下预留间距
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, (int) (10 * scaleFactor), 0, (int) (10 * scaleFactor));

        // In a player view the layer goes at index childCount - 1, just below the last child, so
        // that child stays drawn above the comments.
        if (container instanceof AbsPlayerView) {
            container.addView(danmakuView, container.getChildCount() - 1, layoutParams);
        } else {
            container.addView(danmakuView, layoutParams);
        }
        SinkLog.i(TAG, container.getChildCount() + "");
    }

    /**
     * Limits scrolling entries to max_lines rows and prevents overlap for scrolling and top-fixed
     * entries. If the view already has a config, that config is changed in place. Otherwise the
     * shared danmakuContext is configured and the view is prepared with the empty parser. The
     * method requires a non-null danmakuView.
     */
    public void applySettings(int max_lines, float speed_factor, float scale_text_size, int margin) {
        // 设置最大行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, max_lines); // 滚动弹幕最大显示行数

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        SinkLog.i(TAG, "danmakuSettings clear change");
        // Every settings change first empties the screen, so an entry that is already on screen
        // does not survive a speed or line-count update.
        danmakuView.removeAllDanmakus(false);
        if (danmakuView.getConfig() != null) {
            SinkLog.i(TAG, "danmakuSettings mDanmakuView.getConfig() not null ");
            danmakuView.getConfig()
                    .setDanmakuStyle(0, 3)
                    .setDuplicateMergingEnabled(false)// 允许重复弹幕
                    .setScrollSpeedFactor(speed_factor)//这是滚动弹幕的滚动速度系数，只对滚动弹幕有效，越大的值会让弹幕滚动的越慢，如果为1.5，
                    // 则弹幕会用1.5倍的时间从右边滚到左边，默认弹幕（非滚动弹幕）不受影响
                    .setScaleTextSize(scale_text_size)//字体缩放
                    .setMaximumLines(maxLinesPair)//和设置滚动速度系数一样，设置弹幕的最大显示行数，最大行数指的是每种弹幕各自的最大行数。比如设置滚动弹幕最大显示5行，
                    // 设置顶部弹幕最大显示3行，表示屏幕上最多显示8行弹幕（5行滚动弹幕和3行顶部弹幕）
                    .preventOverlapping(overlappingEnablePair)//防弹幕重叠
                    .setDanmakuMargin(margin);
        } else {
            danmakuContext
                    .setDanmakuStyle(0, 3)
                    .setDuplicateMergingEnabled(false)// 允许重复弹幕
                    .setScrollSpeedFactor(speed_factor)
                    .setScaleTextSize(scale_text_size)
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair)
                    .setDanmakuMargin(margin);
            SinkLog.i(TAG, "danmakuSettings mDanmakuView.getConfig() is null ");
            danmakuView.prepare(parser, danmakuContext);
        }
    }

    public void setContainer(ViewGroup viewGroup, Context context) {
        this.container = viewGroup;
        this.context = context;
    }

    public void setVideoUri(String uri) {
        this.videoUri = uri;
    }

    /**
     * The first call builds the view. Entries whose uri differs from videoUri are dropped; two
     * null uris count as equal.
     */
    public void addDanmaku(DanmakuBean danmakuBean) {
        SinkLog.i(TAG, "addDanmaku danmakuBean: " + danmakuBean + " ready: " + ready);
        if (!ready) {
            createDanmakuView(container, context);
            ready = true;
        }

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        if (danmaku == null || danmakuView == null) {
            return;
        }
        // 只添加当前视频的弹幕
        if (TextUtils.equals(videoUri, danmakuBean.uri)) {
            String text = danmakuBean.content;
            try {
                // If decoding fails, the text stays as the factory left it and the entry is still
                // added.
                danmaku.text = URLDecoder.decode(text, "utf-8");
            } catch (UnsupportedEncodingException e) {
                SinkLog.w(TAG, e);
            }
            danmaku.padding = 5;
            danmaku.priority = 0;
            danmaku.isLive = false;
            // If the entry is flagged to show immediately or has no display time, it is scheduled
            // 200 past the view's current time; for example, 5000 gives 5200. Otherwise its own
            // displayTime is used.
            danmaku.setTime(danmakuBean.immShow || danmakuBean.displayTime == 0 ? danmakuView.getCurrentTime() + 200 : danmakuBean.displayTime);
            // A font size of zero or less falls back to 25 times the display density; for example,
            // a density of 2 gives 50.
            danmaku.textSize = danmakuBean.fontSize > 0 ? danmakuBean.fontSize : 25 * (parser.getDisplayer().getDensity());
            int color = 0;
            if (!TextUtils.isEmpty(danmakuBean.fontColor)) {
                try {
                    color = Color.parseColor(danmakuBean.fontColor);
                } catch (Exception e) {
                    SinkLog.w(TAG, e);
                }
            }

            // Both an empty colour string and an unparsable one leave 0, and so does a parsed
            // fully transparent black; every one of these cases is shown as white.
            danmaku.textColor = color == 0 ? Color.WHITE : color;
            danmaku.borderColor = Color.TRANSPARENT;
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * A null bean is ignored. If swch is false, the layer is paused and hidden and the settings
     * are left alone. If swch is true and the view is not shown, the layer is resumed and shown. A
     * positive line count replaces maxLines and is kept for later calls. The bean's speed becomes
     * the scroll factor, and the text scale stays at 1.2.
     */
    public void updateProperty(DanmakuPropertyBean danmakuPropertyBean) {
        SinkLog.i(TAG, "updateProperty " + danmakuPropertyBean);
        if (danmakuPropertyBean == null) {
            return;
        }
        if (!ready) {
            createDanmakuView(container, context);
            ready = true;
        }
        if (!danmakuView.isShown() && danmakuPropertyBean.swch) {
            resumeDanmaku();

            showDanmaku();
        } else if (!danmakuPropertyBean.swch) {
            pauseDanmaku();
            hideDanmaku();
            return;
        }
        if (danmakuPropertyBean.lines > 0) {
            this.maxLines = danmakuPropertyBean.lines;
        }

        applySettings(maxLines, danmakuPropertyBean.speed, 1.2f, danmakuMargin);
    }

    public void hideDanmaku() {
        if (danmakuView != null) {
            SinkLog.i(TAG, "hide danmaku");
            danmakuView.hide();
        }
    }

    public void showDanmaku() {
        if (danmakuView != null) {
            SinkLog.i(TAG, "show danmaku");
            danmakuView.show();
        }
    }

    public void pauseDanmaku() {
        if (danmakuView != null) {
            SinkLog.i(TAG, "pause danmaku");
            danmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        // Resuming also requires `ready`, so a view that release has detached is never resumed.
        if (danmakuView != null && ready) {
            SinkLog.i(TAG, "resume danmaku ready: " + ready);
            danmakuView.resume();
        }
    }

    public void seekTo(long time) {
        if (danmakuView != null) {
            SinkLog.i(TAG, "seekTo danmaku");
            danmakuView.seekTo(time);
        }
    }

    public void release() {
        SinkLog.i(TAG, "release danmaku");
        // 重置
        ready = false;
        container = null;
        context = null;
        if (danmakuView != null) {
            // The field is cleared at once, so later calls on this controller become no-ops. The
            // release and the removal are posted to the main looper because the view hierarchy can
            // only be changed on the main thread.
            final DanmakuView view = danmakuView;
            danmakuView = null;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    view.release();
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            };
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Every hook is empty; the callback is passed to setCallback in createDanmakuView.
     */
    private DrawHandler.Callback drawHandlerCallback = new DrawHandler.Callback() {
        @Override
        public void prepared() {
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {
        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
        }

        @Override
        public void drawingFinished() {

        }
    };
}
