/*
 * Settings row with a title on the left and a left-arrow, value, right-arrow group on the right,
 * cycling through parallel options and values arrays. setItems builds the views and has to come
 * before onArrowEvent or a click. The shown text doubles as the current selection, and
 * moveSelection looks it up to find the next one, wrapping at both ends. Clicks step left, arrow
 * keys step in their own direction on release, and each step reports the new text and value to the
 * SwitchListener.
 */
package com.hpplay.sdk.sink.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.imageproxy.ImageProxy;

public class SwitchView extends RelativeLayout {
    private final String tag = "SwitchView";
    /**
     * Display strings. values holds the matching value at the same index and must be at least as
     * long as options.
     */
    private String[] options;
    private String[] values;

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    TextView valueView;
    private TextView titleView;
    private boolean selected;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private Context context;
    SwitchListener listener;
    /**
     * A click moves left, the same as a left-arrow release.
     */
    private View.OnClickListener clickListener = new SwitchClickListener(this);

    public SwitchView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Clears and rebuilds all child views, so it can be called again with new items. def becomes
     * the initial text and should equal one of the options; otherwise the first step finds no
     * match.
     */
    public void setItems(String title, String[] options, String[] values, String def) {
        this.options = options;
        this.values = values;
        removeAllViews();
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#dfdfe0"));
        titleView.setText(title);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(33));
        LayoutParams rl = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.leftMargin = DisplayUtil.scale(22);
        rl.addRule(CENTER_VERTICAL);
        addView(titleView, rl);

        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rlRight = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlRight.addRule(CENTER_VERTICAL);
        rlRight.addRule(ALIGN_PARENT_RIGHT);
        rlRight.rightMargin = DisplayUtil.scale(23);
        addView(rightLayout, rlRight);

        leftArrow = new ImageView(context);
        leftArrow.setColorFilter(Color.parseColor("#b4b5b6"));
        ImageProxy.with(context).load(Resource.getImage("set_arrow_left")).into(leftArrow);
        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(
                DisplayUtil.scale(18), DisplayUtil.scale(20));
        rightLayout.addView(leftArrow, leftLp);

        valueView = new TextView(context);
        valueView.setTextColor(Color.parseColor("#dfdfe0"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        valueView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                DisplayUtil.scale(101), ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLayout.addView(valueView, textLp);

        rightArrow = new ImageView(context);
        rightArrow.setColorFilter(Color.parseColor("#b4b5b6"));
        ImageProxy.with(context).load(Resource.getImage("set_arrow_right")).into(rightArrow);
        LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(
                DisplayUtil.scale(18), DisplayUtil.scale(20));
        rightLayout.addView(rightArrow, rightLp);
        valueView.setText(def);

        setClickable(true);
        setOnClickListener(clickListener);
    }

    /**
     * Finds value in options by equality and returns the entry of values at the neighbouring
     * index, wrapping at both ends. Any direction other than DIRECTION_LEFT moves right. Example
     * with options A, B, C: A moving left gives C and values[2], and C moving right gives A and
     * values[0]. If value is not found, the view is given null text and null is returned. value
     * must not be null.
     */
    String moveSelection(String value, int direction) {
        int index = -1;
        for (int i = 0; i < options.length; i++) {
            if (value.equals(options[i])) {
                index = i;
                break;
            }
        }
        String newopt = null;
        String newval = null;
        if (index >= 0) {
            if (direction == DIRECTION_LEFT) {
                if (index == 0) {
                    newopt = options[options.length - 1];
                    newval = values[options.length - 1];
                } else {
                    newopt = options[index - 1];
                    newval = values[index - 1];
                }
            } else {
                if (index == options.length - 1) {
                    newopt = options[0];
                    newval = values[0];
                } else {
                    newopt = options[index + 1];
                    newval = values[index + 1];
                }
            }
        }
        valueView.setText(newopt);
        return newval;
    }

    /**
     * Turns the title and value white when selected. Before setItems it only records the flag.
     */
    public void setHighlighted(boolean selected) {
        this.selected = selected;
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(selected ? Color.parseColor("#ffffff") : Color.parseColor("#dfdfe0"));
        valueView.setTextColor(selected ? Color.parseColor("#ffffff") : Color.parseColor("#dfdfe0"));
    }

    /**
     * Key-down only whitens the arrow for that direction. Any other action restores the arrow's
     * tint and moves one step, so each key press moves once, on release. The listener then gets
     * the new text and value.
     */
    public void onArrowEvent(int direction, final int action) {
        if (action == KeyEvent.ACTION_DOWN) {
            if (direction == DIRECTION_LEFT) {
                leftArrow.setColorFilter(Color.parseColor("#ffffff"));
            } else {
                rightArrow.setColorFilter(Color.parseColor("#ffffff"));
            }
        } else {
            if (direction == DIRECTION_LEFT) {
                leftArrow.setColorFilter(Color.parseColor("#b4b5b6"));
            } else {
                rightArrow.setColorFilter(Color.parseColor("#b4b5b6"));
            }
            String value = moveSelection(valueView.getText().toString(), direction);
            if (listener != null) {
                listener.onSwitch(SwitchView.this, valueView.getText().toString(), value);
            }
        }
    }


    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

}
