/*
 * Image view that draws a filled dot in R.color.update_red over its image near the top-right
 * corner. The dot's radius and inset come from setRadius, setPadding or setRadiusAndPadding, and
 * each of them invalidates so the next onDraw places the dot.
 */
package com.elrotor.cast.sink.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrotor.cast.sink.R;

public class PointImageView extends AppCompatImageView {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius = 0;
    private int mPadding = 0;

    public PointImageView(Context context) {
        super(context);
        init();
    }

    public PointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.update_red));
    }

    public void setRadiusAndPadding(int radius, int padding) {
        this.mRadius = radius;
        this.mPadding = padding;
        invalidate();
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
        invalidate();
    }

    /**
     * Single-argument overload: it sets only the dot's inset and leaves the View's own padding
     * unchanged.
     */
    public void setPadding(int padding) {
        this.mPadding = padding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPoint(canvas);
    }

    private void drawPoint(Canvas canvas) {
        int viewWidth = getWidth();
        // A radius of 0 is replaced by a sixth of the width and written back to mRadius, so later
        // width changes do not resize the dot; width 60 gives radius 10.
        if (mRadius == 0) {
            mRadius = viewWidth / 6;
        }
        int centerX;
        int centerY;
        // The dot touches the top and right edges, or sits mPadding in from them: width 60 and
        // radius 10 give centre (50, 10), and padding 4 gives (46, 14).
        if (mPadding == 0) {
            centerY = mRadius;
            centerX = viewWidth - mRadius;
        } else {
            centerX = viewWidth - mRadius - mPadding;
            centerY = mRadius + mPadding;
        }

        canvas.drawCircle(centerX, centerY, mRadius, mPaint);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
