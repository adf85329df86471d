/*
 * Draws items itself in onDraw, using a clock of uptime minus startTime that freezes while paused.
 * Each item is dropped once it has scrolled past. Unlike DanmakuFlameMaster, there is no draw
 * thread, prepare calls prepared at once, and updateTimer and drawingFinished are never called.
 */
package com.hpplay.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.hpplay.danmaku.controller.DrawHandler;
import com.hpplay.danmaku.danmaku.model.BaseDanmaku;
import com.hpplay.danmaku.danmaku.model.android.DanmakuContext;
import com.hpplay.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stands in for DanmakuFlameMaster's danmaku view (the library is not served here): each comment
 * scrolls from the right edge to the left over 8 s (times the speed factor), one line each, up
 * to the maximum lines.
 */
public class DanmakuView extends View {
    private static final long SCROLL_TIME = 8000;
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext config;
    private DrawHandler.Callback callback;
    private long startTime = SystemClock.uptimeMillis();
    private long pausedAt = -1;

    public DanmakuView(Context context) {
        super(context);
    }

    /**
     * Does nothing here, whereas DanmakuFlameMaster switches its drawing cache on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void removeAllDanmakus(boolean clearDrawing) {
        danmakus.clear();
        invalidate();
    }

    public DanmakuContext getConfig() {
        return config;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        danmakus.addAll(parser.getDanmakus());
        if (callback != null) {
            callback.prepared();
        }
    }

    public long getCurrentTime() {
        return (pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis()) - startTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void pause() {
        if (pausedAt < 0) {
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (pausedAt >= 0) {
            startTime += SystemClock.uptimeMillis() - pausedAt;
            pausedAt = -1;
            invalidate();
        }
    }

    public void seekTo(Long time) {
        startTime = SystemClock.uptimeMillis() - (time == null ? 0 : time);
        invalidate();
    }

    public void release() {
        danmakus.clear();
        callback = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = getCurrentTime();
        float speed = config == null ? 1f : config.scrollSpeedFactor;
        long scrollTime = (long) (SCROLL_TIME * speed);
        int maxLines = 5;
        if (config != null && config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL) != null) {
            maxLines = Math.max(1, config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL));
        }
        int line = 0;
        Iterator<BaseDanmaku> it = danmakus.iterator();
        while (it.hasNext()) {
            BaseDanmaku danmaku = it.next();
            long elapsed = now - danmaku.getTime();
            if (elapsed > scrollTime) {
                it.remove();
                continue;
            }
            if (elapsed < 0 || danmaku.text == null) {
                continue;
            }
            paint.setColor(danmaku.textColor);
            paint.setTextSize(danmaku.textSize * (config == null ? 1f : config.scaleTextSize));
            float textWidth = paint.measureText(danmaku.text.toString());
            float x = getWidth() - (getWidth() + textWidth) * elapsed / scrollTime;
            float y = (line % maxLines + 1) * (paint.getTextSize() + (config == null ? 0 : config.margin));
            canvas.drawText(danmaku.text.toString(), x, y, paint);
            line++;
            if (callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
        if (!danmakus.isEmpty() && pausedAt < 0) {
            postInvalidateOnAnimation();
        }
    }
}
