/*
 * ScrollView that scrolls a given distance over a set time with its own Scroller and reports
 * scroll changes to two listener slots. startScrollAnimation starts the Scroller from the current
 * offsets and invalidates; each computeScroll then moves the view to the Scroller's position and
 * posts another invalidate until the animation ends. The two setOnScrollListener overloads fill
 * separate slots, and both are notified when set.
 */
package com.elrotor.cast.sink.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.elrotor.cast.sink.utils.Logger;

public class AlphaScrollView extends ScrollView {

  public Scroller scroller;

  public ScrollListener scrollListener;

  private OnScrollListener onScrollListener;

  public AlphaScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
    try {
      // On API 21 and up the view is marked as one unit for transitions; a failure is only logged.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        setTransitionGroup(true);
        Logger.i("Utils", "setTransitionGroup true view: " + this);
      }
    } catch (Exception e) {
      Logger.w("Utils", e);
    }
  }

  /**
   * 设置ScrollView以指定速度移动指定距离
   *
   * @param dx       水平移动的距离
   * @param dy       垂直移动的距离
   * @param duration 持续的时间
   */
  public void startScrollAnimation(int dx, int dy, int duration) {
    // dx and dy are relative: from scrollY 100 with dy 300 the view aims for scrollY 400 after
    // duration milliseconds, as far as the content allows.
    scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
    invalidate();
  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
    super.computeScroll();
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (scrollListener != null) {
      scrollListener.onScrolled(l, t, oldl, oldt);
    }
    if (onScrollListener != null) {
      onScrollListener.onScrollChanged(l, t, oldl, oldt);
    }
  }


  /**
   * 滑动监听
   */
  public interface ScrollListener {
    void onScrolled(int l, int t, int oldl, int oldt);
  }

  public void setOnScrollListener(ScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  public interface OnScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
  }

  public void setOnScrollListener(OnScrollListener onScrollListener) {
    this.onScrollListener = onScrollListener;
  }

  public void smoothScrollBySlow(int dx, int dy, int duration) {
    startScrollAnimation(dx, dy, duration);
  }
}
