/*
 * A text-only menu option whose look follows two flags. checked, set only by bind, colors the
 * text; focused, set by setFocusState, adds a rounded translucent background. updateOption changes
 * the text and value but keeps checked and menuType.
 */
package com.hpplay.sdk.sink.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;

/**
 * One option of a player menu item: its title and value, checked when it is the current setting.
 */
public class SubMenuView extends TextView {
    /**
     * Despite the name, this color marks the checked option, not the focused one.
     */
    private static final int FOCUS_COLOR = Color.parseColor("#FF2C83FE");
    private int menuType;
    private String title;
    private String value;
    private boolean checked;
    private boolean focused;

    public SubMenuView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Sizes go through DisplayUtil.scale, so text and padding follow the screen.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(28));
        int padding = DisplayUtil.scale(30);
        setPadding(padding, 0, padding, 0);
    }

    public void bind(int menuType, String title, String value, boolean checked) {
        this.menuType = menuType;
        this.checked = checked;
        // updateOption ends in refresh, so the new checked state is painted here too.
        updateOption(title, value);
    }

    public void updateOption(String title, String value) {
        this.title = title;
        this.value = value;
        // Only the title is shown; the value is kept for getValue.
        setText(title);
        refresh();
    }

    public void setFocusState(boolean focused) {
        this.focused = focused;
        refresh();
    }

    private void refresh() {
        setTextColor(checked ? FOCUS_COLOR : Color.WHITE);
        // Focus builds a new rounded drawable on each refresh; a null background removes it.
        setBackground(focused ? DrawableUtil.createRoundDrawable(DisplayUtil.scale(40), Color.parseColor("#33FFFFFF")) : null);
    }

    public boolean isChecked() {
        return checked;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
