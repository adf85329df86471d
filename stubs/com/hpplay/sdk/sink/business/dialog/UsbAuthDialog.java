package com.hpplay.sdk.sink.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.DisplayUtil;

/**
 * Stands in for the USB-mirror purchase dialog of the billing and sign-in services (not available
 * here): it tells the user to sign in, or, when signed in, that the USB mirror is not paid for.
 */
public class UsbAuthDialog extends Dialog {

    public UsbAuthDialog(Activity activity, boolean isLogin, OutParameters parameters) {
        super(activity);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#CC000000"));
        text.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.scale(40);
        text.setPadding(padding, padding, padding, padding);
        text.setText(isLogin ? "USB mirroring is not purchased on this account" : "Sign in to use USB mirroring");
        setContentView(text);
    }
}
