/*
 * Shows a horizontally centered vertical column of focusable text buttons, one per item. The data
 * setters copy the items into the list and call rebuildViews, which discards all old rows and
 * creates new ones. Subclasses fill each row in bindItemView and react through onItemClick and
 * onItemFocus. Focused rows grow slightly with an animation.
 */
package app.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.utils.Dimen;

import app.ui.res.ButtonDrawables;
import app.ui.res.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class TextListView<T> extends RelativeLayout {
    public List<T> items;
    public LinearLayout container;
    public Context context = null;
    public int selectedIndex = 0;

    public TextListView(Context context) {
        super(context);
        this.items = new ArrayList<T>();
        // With clipping off here and on the container, rows scaled past their bounds on focus
        // still draw in full.
        setClipChildren(false);
        this.context = context;
        this.container = new LinearLayout(this.context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setClipChildren(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(this.container, layoutParams);
    }

    /**
     * Every call rebuilds all rows from items, so listeners and backgrounds are never reused
     * between calls; an empty list leaves the container empty.
     */
    public final void rebuildViews() {
        this.container.removeAllViews();
        if ((this.items != null) && (this.items.size() > 0)) {
            for (int position = 0; position < this.items.size(); position++) {
                final TextView tv = new TextView(this.context);
                tv.setTextColor(-1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_36);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundDrawable(ButtonDrawables.createButtonBackground());
                LinearLayout.LayoutParams loparams = new LinearLayout.LayoutParams(Dimen.PX_800, Dimen.PX_102);
                loparams.topMargin = Dimen.PX_8;
                // Rows get PX_8 of space above and below, and the last row gets twice that below
                // it.
                if (position == this.items.size() - 1) {
                    loparams.bottomMargin = (2 * loparams.topMargin);
                } else {
                    loparams.bottomMargin = loparams.topMargin;
                }
                this.container.addView(tv, loparams);
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.setClickable(true);
                final T item = this.items.get(position);
                // Only the row at selectedIndex asks for focus; an index outside the list focuses
                // no row.
                if (position == this.selectedIndex) {
                    tv.requestFocus();
                }
                final int position2 = position;
                // bindItemView runs after the row is added and possibly focused, but before its
                // listeners are attached.
                bindItemView(tv, position, item);
                tv.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // onItemFocus fires both when the row gains focus and when it loses it,
                        // and it receives no hasFocus flag.
                        onItemFocus(position2, item);
                        float sx = 1.0F;
                        // A focused row animates to 1.03 times its size and returns to 1.0 when
                        // focus leaves.
                        if (hasFocus) {
                            sx = 1.03F;
                        }
                        Utils.scaleView(v, sx);
                    }
                });
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(position2, item);
                    }
                });
                tv.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View view, MotionEvent event) {
                        int action = event.getAction();
                        // Hover enter moves focus to the hovered item
                        if (action == 9) {
                            tv.requestFocus();
                        }
                        // Returning false leaves the hover event to the view's own handling.
                        return false;
                    }
                });
            }
        }
    }

    public abstract void bindItemView(TextView textView, int position, T item);

    public abstract void onItemClick(int position, T item);

    public abstract void onItemFocus(int position, T item);

    /**
     * selectedIndex is stored before the rebuild, so the row at that index takes focus; null or
     * empty input clears the list.
     */
    public void setData(T[] array, int selectedIndex) {
        this.items.clear();
        if ((array != null) && (array.length > 0)) {
            T[] values = array;
            int count = values.length;
            for (int index = 0; index < count; index++) {
                T value = values[index];
                this.items.add(value);
            }
        }
        this.selectedIndex = selectedIndex;
        rebuildViews();
    }

    public void setDataArr(T[] array) {
        setData(array, 0);
    }

    /**
     * selectedIndex keeps the value from the last setData call (0 at first), so focus goes to that
     * position in the new list.
     */
    public void setDataList(List<T> list) {
        this.items.clear();
        if ((list != null) && (list.size() > 0))
            this.items.addAll(list);
        rebuildViews();
    }
}
