/*
 * Draws an endlessly spinning loading ring: a translucent full circle with a solid arc turning
 * around it. While the view is attached, a repeating animator moves an angle from 0 to 360. On
 * each frame it stores the angle in mDegress and invalidates, so onDraw redraws the arc starting
 * at that angle. The arc's length grows and shrinks with the angle, and the stroke width is scaled
 * from the screen width at construction.
 */
package com.elrotor.cast.sink.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

public class CircleProgress extends View {

    private Context mContext;
    /**
     * Start angle of the arc in degrees, clockwise from the 3 o'clock position; the animator
     * rewrites it each frame within 0 to 360.
     */
    private int mDegress = 360;
    private Paint mPaint;
    private int MaxDegress = 120;
    private int SCREEN_WIDTH = 0;
    private int circleWidth = 0;
    private int circleColor = Color.WHITE;
    private ValueAnimator valueAnimator;

    public CircleProgress(Context context) {
        this(context,null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        this.mContext = getContext();
        SCREEN_WIDTH = getScreenWidth(mContext);
        // Stroke width scaled to the screen width: on a 1280 px wide screen 8 * 1280 / 1920 =
        // 5.33, cut to 5 px.
        circleWidth = getRelativeWidth(8);
        mPaint = new Paint();
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(circleWidth);// 画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);// 画笔类型
        mPaint.setStrokeCap(Paint.Cap.ROUND);//毛笔样式
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int cWidth = getWidth();
        int cHeigh = getHeight();
        int saveCount = canvas.saveLayer(0, 0, getWidth(),
                getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        int max = Math.min(cWidth, cHeigh);
        // The diameter is max - circleWidth so the stroke, which straddles the path, stays inside
        // the shorter side, and the padding centres it; e.g. 200x100 with width 10 gives diameter
        // 90, lrPadding 55, tbPadding 5.
        int lrPadding = (cWidth-(max-circleWidth))/2;
        int tbPadding = (cHeigh-(max-circleWidth))/2;
        RectF rect = new RectF(lrPadding,tbPadding,lrPadding+max-circleWidth,tbPadding+max-circleWidth);
        mPaint.setColor(Color.parseColor("#4affffff"));
        canvas.drawCircle(lrPadding + (max-circleWidth)/2,tbPadding + (max-circleWidth)/2,(max-circleWidth) / 2,mPaint);
        mPaint.setColor(circleColor);
        // Sweep rises with mDegress up to MaxDegress, holds at 120, then shrinks to 0 over the
        // last 120 degrees: at 60 it is 60, at 200 it is 120, at 300 it is 360 - 300 = 60.
        canvas.drawArc(rect, mDegress, 360-mDegress < MaxDegress ? 360-mDegress : Math.min(mDegress,MaxDegress),false, mPaint);
        canvas.restoreToCount(saveCount);
        canvas.restore();
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int currentDegres = (int) animation.getAnimatedValue();
            mDegress = currentDegres;
            invalidate();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on each attach; the decelerating interpolator slows each turn
        // toward 360 before it restarts at 0.
        valueAnimator = ValueAnimator.ofInt(0,360);
        valueAnimator.addUpdateListener(animatorUpdateListener);
        valueAnimator.setDuration(1200);
        valueAnimator.setInterpolator(new DecelerateInterpolator(0.5f));
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener and cancelling stops the per-frame invalidate once the view leaves
        // the window.
        if (animatorUpdateListener != null)
            valueAnimator.removeUpdateListener(animatorUpdateListener);
        if (valueAnimator != null){
            valueAnimator.cancel();
        }
    }

    public int getRelativeWidth(int width) {
        // A screen width of zero or below leaves the value unscaled.
        if (SCREEN_WIDTH <= 0) return width;
        return (int) (width*SCREEN_WIDTH/1920f);
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public int getCircleWidth() {
        return circleWidth;
    }

    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
        mPaint.setStrokeWidth(circleWidth);
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Does not invalidate; the new color appears on the next frame the running animator draws.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }
}
