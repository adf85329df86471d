package com.hpplay.sdk.sink.custom.hisense;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import com.hpplay.sdk.sink.util.DisplayUtil;

/**
 * The tip that the mirror picture can be zoomed with INFO; it shows for 5 s.
 */
public class ScaleTipView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ScaleTipView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(26));
        setText("INFO: zoom");
    }

    public void showTip() {
        setVisibility(VISIBLE);
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, 5000);
    }

    /**
     * The tip takes no key; any key hides it early.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (getVisibility() == VISIBLE && event.getAction() == KeyEvent.ACTION_UP) {
            handler.removeCallbacks(hide);
            setVisibility(GONE);
        }
        return false;
    }
}
