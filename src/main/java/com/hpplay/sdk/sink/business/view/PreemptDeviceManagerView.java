/*
 * A centred panel with a title, two columns filled from the PreemptSaver records of the current
 * network type, and a reset button. setNetType sets the type and rebuilds the columns. refreshList
 * refills both columns and puts the focus back by position. RIGHT on a left item or LEFT on a
 * right item saves that record into the other list and rebuilds. handleKeyEvent first lets the
 * focused item act on a key, then moves the focus with focusSearch. Reset clears the stored lists
 * of the current type before its listener gets the click.
 */
package com.hpplay.sdk.sink.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.preempt.PreemptSaver;
import com.hpplay.sdk.sink.preempt.bean.PreemptRecord;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The senders on the white list (left) and the black list (right) of one network: RIGHT on a
 * sender of the left list, or LEFT on one of the right list (a click does the same), moves it to
 * the other list; reset empties both lists.
 */
public class PreemptDeviceManagerView extends LinearLayout {
    /**
     * The last item to gain focus, set by the focus listener; refreshList does not clear it.
     */
    View focusedItem;
    /**
     * The left list holds the white-list records and the right list the black-list ones, each
     * below its column title.
     */
    LinearLayout leftListLayout;
    LinearLayout rightListLayout;
    /**
     * Which item of the two lists (left first) takes the focus when they are rebuilt.
     */
    int currentIndex;
    /**
     * Local until setNetType picks another type.
     */
    private int netType = IAPI.PREEMPT_LOCAL;
    private final TextView titleView;
    private final Button resetButton;
    /**
     * Every item view, the left list first and then the right one, in the same order that
     * currentIndex counts.
     */
    private final List<View> items = new ArrayList<>();
    private final DeviceManagerClickListener clickListener = new DeviceManagerClickListener(this);

    public PreemptDeviceManagerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        int padding = DisplayUtil.scale(40);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackground(DrawableUtil.createRoundDrawable(DisplayUtil.scale(12), Color.parseColor("#E6202020")));
        titleView = text("");
        panel.addView(titleView);
        LinearLayout columns = new LinearLayout(context);
        leftListLayout = column(columns, "Always allowed");
        rightListLayout = column(columns, "Always rejected");
        panel.addView(columns);
        resetButton = new Button(context);
        resetButton.setText("Reset");
        final DeviceManagerResetListener resetListener = new DeviceManagerResetListener(this);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored records of the current netType are cleared before the reset listener
                // gets the click.
                PreemptSaver.getInstance(getContext()).reset(netType);
                resetListener.onClick(v);
            }
        });
        panel.addView(resetButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The panel is a fixed scale(900) wide and wraps its height.
        addView(panel, new LayoutParams(DisplayUtil.scale(900), LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the inner list rather than the column, so fill adds items below the column's title.
     */
    private LinearLayout column(LinearLayout columns, String title) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.addView(text(title));
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        column.addView(list);
        // Width 0 with weight 1 splits the row evenly between the two columns.
        columns.addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return list;
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        view.setText(value);
        return view;
    }

    /**
     * IAPI.PREEMPT_CLOUD for the senders over the internet, PREEMPT_LOCAL for the local network.
     */
    public void setNetType(int netType) {
        this.netType = netType;
        titleView.setText(netType == IAPI.PREEMPT_CLOUD ? "Devices casting over the internet" : "Devices casting on this network");
        refreshList();
    }

    void refreshList() {
        // Cleared first so that the indices match the freshly built views.
        items.clear();
        fill(leftListLayout, IAPI.LIST_TYPE_WHITE);
        fill(rightListLayout, IAPI.LIST_TYPE_BLACK);
        if (items.isEmpty()) {
            resetButton.requestFocus();
        } else {
            // The index is clamped to the last item: currentIndex 4 with 3 items left focuses
            // index 2. With no items at all, the focus goes to reset instead.
            items.get(Math.min(currentIndex, items.size() - 1)).requestFocus();
        }
    }

    private void fill(LinearLayout list, int listType) {
        list.removeAllViews();
        for (PreemptRecord record : PreemptSaver.getInstance(getContext()).getRecords(netType, listType)) {
            TextView item = text(record.name);
            // The tag carries the record, so move and the click listener can find it.
            item.setTag(record);
            item.setFocusable(true);
            item.setOnClickListener(clickListener);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    v.setBackgroundColor(hasFocus ? Color.parseColor("#2C83FE") : Color.TRANSPARENT);
                    if (hasFocus) {
                        focusedItem = v;
                    }
                }
            });
            item.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return move(v, keyCode, event);
                }
            });
            list.addView(item);
            items.add(item);
        }
    }

    private boolean move(View item, int keyCode, KeyEvent event) {
        // The target list; 0 means this key moves nothing from this list.
        int to = item.getParent() == leftListLayout && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? IAPI.LIST_TYPE_BLACK
                : item.getParent() == rightListLayout && keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? IAPI.LIST_TYPE_WHITE : 0;
        if (to == 0) {
            return false;
        }
        // The press is consumed too, so the focus does not move on it, but only the release saves
        // the record.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // The moved item's position is kept, so the focus lands on whatever item holds that
            // position after the rebuild: moving index 1 focuses the new index 1.
            currentIndex = items.indexOf(item);
            PreemptSaver.getInstance(getContext()).save(netType, (PreemptRecord) item.getTag(), null, to);
            refreshList();
        }
        return true;
    }

    /**
     * The focused item acts on the key; arrows move the focus.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // The focused item and its key listener see the key first, so RIGHT and LEFT move records
        // before any focus search runs.
        if (dispatchKeyEvent(event)) {
            return true;
        }
        // Any other key gives 0, which leaves next null and the key unhandled.
        int direction = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? FOCUS_UP
                : event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ? FOCUS_DOWN
                : event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? FOCUS_LEFT
                : event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ? FOCUS_RIGHT : 0;
        View focused = findFocus();
        View next = direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next == null) {
            return false;
        }
        // The focus moves on the press; the release is consumed too, so the pair counts as
        // handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            next.requestFocus();
        }
        return true;
    }

    public void release() {
        // Only the views and the item list are dropped; netType, currentIndex and focusedItem are
        // left as they are.
        leftListLayout.removeAllViews();
        rightListLayout.removeAllViews();
        items.clear();
    }
}
