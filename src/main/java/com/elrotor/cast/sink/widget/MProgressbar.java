/*
 * Horizontal progress bar built from two child views whose widths are a fraction of this layout's
 * width. The secondary view is added first, so the primary view draws over it. The progress,
 * secondary progress and maximum setters each store a value and call setView, which recomputes
 * both widths from getWidth() at that moment. Colors are applied directly to the backgrounds of
 * the child views or of this layout.
 */
package com.elrotor.cast.sink.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MProgressbar extends RelativeLayout {

    private Context mContext;
    private long mMaxValue,mProgress,mSecondProgress;
    private int mProgressColor,mSecondProgressColor;
    private View mSecondProgressView,mProgressView;

    public MProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public MProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public MProgressbar(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init(){
        mSecondProgressView = new View(mContext);
        // Both bars start at width 0 and fill the full height; setView changes only their widths.
        RelativeLayout.LayoutParams secondLp = new RelativeLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mSecondProgressView,secondLp);
        mProgressView = new View(mContext);
        RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mProgressView,progressLp);
        initData();
    }

    /**
     * Only stores default values; no background is applied here, so the bars show nothing until
     * setProgressColor or setSecondProgressColor is called.
     */
    private void initData(){
        mProgressColor = Color.parseColor("#00ff00");
        mSecondProgressColor = Color.TRANSPARENT;
        mMaxValue = 100;
        mProgress = 0;
        mSecondProgress = 0;
    }

    /**
     * Resets the values without calling setView, so the bars keep their drawn widths until the
     * next setter runs; colors are kept.
     */
    public void clearData(){
        mMaxValue = 100;
        mProgress = 0;
        mSecondProgress = 0;
    }

    private void setView(){
        // getWidth() is 0 before the first layout, so values set then give zero widths; nothing
        // here recomputes them after layout.
        int maxWidth = getWidth();
        // A maximum of zero or below leaves both widths unchanged and is never divided by.
        if (mMaxValue > 0){
            // A negative value leaves the current width as it is. E.g. width 500, progress 30,
            // max 100 gives 150 px.
            if (mProgress >= 0){
                RelativeLayout.LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
                lp.width = (int) (maxWidth*((float)mProgress/(float)mMaxValue));
                mProgressView.setLayoutParams(lp);
            }
            if (mSecondProgress >= 0){
                RelativeLayout.LayoutParams lp = (LayoutParams) mSecondProgressView.getLayoutParams();
                lp.width = (int) (maxWidth*((float)mSecondProgress/(float)mMaxValue));
                mSecondProgressView.setLayoutParams(lp);
            }
        }

    }

    public void setProgress(long progress){
        this.mProgress = progress;
        setView();
    }


    public long getProgress(){
        return this.mProgress;
    }

    public void setSecondProgress(long progress){
        this.mSecondProgress = progress;
        setView();
    }

    public long getSecondProgress(){
        return this.mSecondProgress;
    }

    public void setMaxValue(long maxValue){
        this.mMaxValue = maxValue;
        setView();
    }

    public long getMaxValue(){
        return this.mMaxValue;
    }

    public void setProgressColor(int color){
        this.mProgressColor = color;
        // setBackground needs API 16; there the bar gets a GradientDrawable with a 100 px corner
        // radius, giving rounded ends, while older versions get square corners.
        if (Build.VERSION.SDK_INT  >= 16){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
            gradientDrawable.setCornerRadius(100);
            mProgressView.setBackground(gradientDrawable);
        }else {
            mProgressView.setBackgroundColor(color);
        }
    }

    /**
     * Colors this layout itself, the track behind both bars, with the same rounded or square
     * choice.
     */
    public void setBackColor(int color){
        if (Build.VERSION.SDK_INT  >= 16){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
            gradientDrawable.setCornerRadius(100);
            setBackground(gradientDrawable);
        }else {
            setBackgroundColor(color);
        }
    }

    public int getProgressColor(){
        return mProgressColor;
    }

    public void setSecondProgressColor(int color){
        this.mSecondProgressColor = color;
        // The secondary bar always gets a plain, square-cornered color, unlike the primary bar.
        mSecondProgressView.setBackgroundColor(color);
    }

    public int getSecondProgressColor(){
        return mSecondProgressColor;
    }
}
