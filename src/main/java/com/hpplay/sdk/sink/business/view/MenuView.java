/*
 * Builds the single TextView of the menu hint, a padded rounded label whose text comes from
 * Resource, and keeps it for getView. getView returns null until createView has run.
 */
package com.hpplay.sdk.sink.business.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;
import com.hpplay.sdk.sink.util.Resource;

/**
 * The hint in the play screen's corner that MENU opens the player menu.
 */
public class MenuView {
    private TextView view;

    public View createView(Activity activity) {
        view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(24));
        int padding = DisplayUtil.scale(12);
        // The side padding is twice the top and bottom padding: if scale(12) gives 18, the sides
        // get 36.
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setBackground(DrawableUtil.createRoundDrawable(DisplayUtil.scale(24), Color.parseColor("#66000000")));
        view.setText(Resource.getString("player_loading_tip_menu"));
        return view;
    }

    public View getView() {
        return view;
    }
}
