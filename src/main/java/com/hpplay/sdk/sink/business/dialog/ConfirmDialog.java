/*
 * Builds a dim full-screen backdrop with a centred rounded box that holds the message and one
 * button under it. Every size is the screen-scaled base times the dialog's scale, and the button's
 * click goes to the listener set on the dialog.
 */
package com.hpplay.sdk.sink.business.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;

/**
 * A message with one button that confirms it.
 */
public class ConfirmDialog extends CommonDialog {
    private final String message;
    private final String button;

    public ConfirmDialog(String message, String button) {
        this.message = message;
        this.button = button;
    }

    @Override
    protected FrameLayout createView(Context context) {
        FrameLayout root = new FrameLayout(context);
        // A translucent black layer; since show attaches it full size, it covers the whole screen
        // underneath.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is the screen-scaled 40 times scale, so with scale 0.5 it is half the usual
        // size; the button margin and corner radius scale the same way.
        int padding = (int) (DisplayUtil.scale(40) * scale);
        box.setPadding(padding, padding, padding, padding);
        box.setBackground(DrawableUtil.createRoundDrawable((int) (DisplayUtil.scale(12) * scale), Color.parseColor("#FF2B2B2B")));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(32) * scale);
        text.setText(message);
        box.addView(text);
        Button ok = new Button(context);
        ok.setText(button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click does nothing, and the dialog stays up until someone
                // calls close.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button sits half a padding below the message.
        okParams.topMargin = padding / 2;
        box.addView(ok, okParams);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Asks focus for the button so the D-pad OK key clicks it without first moving to it.
        ok.requestFocus();
        return root;
    }
}
