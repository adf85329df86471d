/*
 * Static helpers for on-screen messages. The plain text variants all route to showToast, which
 * cancels the previous plain toast so a new message replaces it instead of queuing behind it, then
 * builds a fresh Toast on the application context. showRotated instead keeps one custom-view toast
 * whose text is rotated by the given angle and placed by fillLayoutParamsByRotate. After the first
 * call it reuses the cached toast and text view. The two kinds of toast are tracked in separate
 * static fields.
 */
package com.hpplay.sdk.sink.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.sdk.sink.common.SdkConfig;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.ToastCompat;

public class ToastHelper {

    private static final String TAG = "LeboToast";
    /**
     * Last plain toast, cancelled before each new one is shown.
     */
    private static Toast toast;
    /**
     * Custom toast and its text view cached by the first showRotated call; both must be set for
     * the reuse path.
     */
    private static Toast customToast;
    private static TextView customText;
    private static int gravity = 1;
    public static final int TAG_MODE_FIRST = 0x01;
    public static final int TAG_MODE_SECOND = 0x02;
    public static int displayMode = TAG_MODE_FIRST;
    public static final int DURATION_SHORT = Toast.LENGTH_SHORT;
    public static final int DURATION_LONG = Toast.LENGTH_LONG;
    public static int offset;

    public static void setGravity(int gravity) {
        ToastHelper.gravity = gravity;
    }

    public static void showResource(Context ctx, String key, int duration) {
        showText(ctx, Resource.getString(key), duration);
    }

    public static void showText(Context ctx, String msg, int duration) {
        showToast(ctx, msg, duration, 0);
    }

    public static void showToast(Context ctx, String msg, int duration) {
        showToast(ctx, msg, duration, 0);
    }

    public static void show(Context ctx, String msg, int duration) {
        showToast(ctx, msg, duration, 0);
    }

    public static void showWarning(Context ctx, String msg, int duration) {
        showToast(ctx, msg, duration, 0);
    }

    /**
     * Shown only when SdkConfig.debug is set; otherwise the call does nothing.
     */
    public static void showIfDebug(Context ctx, String msg, int duration) {
        if (SdkConfig.debug) {
            showToast(ctx, msg, duration, 0);
        }
    }

    public static void showToast(Context context, String msg, int duration, int degree) {
        // Failures in cancel are ignored so that they never block the new message.
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception e) {
            // ignore
        }
        try {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            // Below API 26 the toast is passed to ToastCompat.hook, unless the session's chip name
            // matches one fixed value, compared ignoring case.
            if (Build.VERSION.SDK_INT < 26 && !"amlogic".equalsIgnoreCase(SessionStore.getInstance().getChipName())) {
                ToastCompat.hook(toast);
            }
            toast.show();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    public static void showRotated(Context context, String msg, int duration, int degree) {
        // Normalises the angle into 0 to 359, including negatives: -90 stays -90 after the first
        // step and becomes 270 after the second, and 450 becomes 90.
        degree = degree % 360;
        degree = (degree + 360) % 360;
        // Reuse path: applies new params, text, rotation and duration to the cached view. If that
        // throws, a fresh toast is built below.
        if (customToast != null && customText != null) {
            try {
                RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fillLayoutParamsByRotate(degree, tlp);
                customText.setLayoutParams(tlp);
                customText.setText(msg);
                customText.setRotation(degree);
                customToast.setDuration(duration);
                customToast.show();
                return;
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
        }
        // The text sits in a screen-sized RelativeLayout so that its edge rules place it against
        // the edges of the screen.
        customToast = new Toast(context);
        customToast.setDuration(duration);
        LinearLayout ll = new LinearLayout(context);
        RelativeLayout rl = new RelativeLayout(context);
        TextView tv = new TextView(context);
        int p1 = DisplayUtil.scale(20);
        int p2 = DisplayUtil.scale(5);
        tv.setPadding(p1, p2, p1, p2);
        DisplayUtil.setBackground(tv, DrawableUtil.getRoundRectDrawable(
                DisplayUtil.scale(25), Color.parseColor("#80000000")));
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        tv.setRotation(degree);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fillLayoutParamsByRotate(degree, tlp);
        rl.addView(tv, tlp);
        customText = tv;
        ll.addView(rl, new LinearLayout.LayoutParams(DisplayUtil.screenWidth, DisplayUtil.screenHeight));
        customToast.setView(ll);
        customToast.show();
    }

    /**
     * Places the text by angle: 90 centred vertically on the left, 180 centred at the top with a
     * 50-unit margin, 270 centred vertically on the right. Every other angle, including 0 and
     * values such as 45, goes centred at the bottom with the same margin.
     */
    private static void fillLayoutParamsByRotate(int degree, RelativeLayout.LayoutParams tlp) {
        int margin = DisplayUtil.scale(50);
        switch (degree) {
            default:
                tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tlp.bottomMargin = margin;
                break;
            case 90:
                tlp.addRule(RelativeLayout.CENTER_VERTICAL);
                tlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 180:
                tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tlp.topMargin = margin;
                break;
            case 270:
                tlp.addRule(RelativeLayout.CENTER_VERTICAL);
                tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
    }
}
