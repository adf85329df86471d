package com.hpplay.sdk.sink.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;
import com.hpplay.sdk.sink.util.Resource;

/**
 * Tells that a sender on the block list tried to cast; it goes away by itself (HarassController).
 */
public class PreemptBlackUserView extends FrameLayout {

    public PreemptBlackUserView(Context context) {
        super(context);
        setVisibility(GONE);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        int padding = DisplayUtil.scale(30);
        text.setPadding(padding, padding, padding, padding);
        text.setBackground(DrawableUtil.createRoundDrawable(DisplayUtil.scale(10), Color.parseColor("#CC000000")));
        text.setText(Resource.getString("black_reject"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        lp.topMargin = padding;
        lp.rightMargin = padding;
        addView(text, lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The notice takes no keys: it stays for its time and every key passes on.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }
}
