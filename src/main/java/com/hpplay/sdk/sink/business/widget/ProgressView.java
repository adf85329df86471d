/*
 * Holds a duration and a position in the same unit and draws them as a track, a played segment and
 * an optional anchor centred on the position. setPosition clamps the value and tells the listener
 * only on a real change. onDraw maps the position to x using the current width.
 */
package com.hpplay.sdk.sink.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A thin play progress bar: the played part over the track, with an anchor at the position.
 */
public class ProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration;
    private long position;
    private Drawable anchor;
    private OnProgressChangedListener listener;

    public ProgressView(Context context) {
        super(context);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        playedPaint.setColor(Color.parseColor("#2C83FE"));
    }

    public void setDuration(long duration) {
        // A negative duration becomes 0, which leaves the position uncapped; the position is not
        // clamped again when the duration shrinks.
        this.duration = Math.max(0, duration);
        invalidate();
    }

    public void setPosition(long position) {
        // With duration 1000: -5 gives 0 and 1500 gives 1000; with duration 0, 1500 stays 1500.
        long value = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        // An unchanged value causes no callback and no redraw; the listener runs before
        // invalidate.
        if (value != this.position) {
            this.position = value;
            if (listener != null) {
                listener.onProgressChanged(this, value);
            }
            invalidate();
        }
    }

    public long getPosition() {
        return position;
    }

    public void setAnchorDrawable(Drawable drawable) {
        anchor = drawable;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The bar is 4 px tall and centred vertically.
        float barTop = height / 2f - 2;
        float barBottom = height / 2f + 2;
        canvas.drawRect(0, barTop, width, barBottom, trackPaint);
        // Example: width 400, position 250, duration 1000 gives x = 100.
        float x = duration > 0 ? width * (float) position / duration : 0;
        canvas.drawRect(0, barTop, x, barBottom, playedPaint);
        if (anchor != null) {
            // The anchor is a square as tall as the view, centred on x, so at position 0 half of
            // it lies left of the view.
            int size = height;
            int left = (int) x - size / 2;
            anchor.setBounds(left, 0, left + size, size);
            anchor.draw(canvas);
        }
    }
}
