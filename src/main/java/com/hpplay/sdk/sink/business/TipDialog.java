/*
 * A full-screen dialog that hosts a HarassController tip. The constructor configures the window
 * and sets an empty FrameLayout as the content. show makes the window transparent and full-screen,
 * shows the dialog, then creates the tip view, adds it to the root and registers it with the
 * PreemptManager. Key events go to the tip before the dialog. dismiss empties and drops the root,
 * so a later show builds a new one.
 */
package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hpplay.sdk.sink.business.controller.HarassController;
import com.hpplay.sdk.sink.business.preempt.PreemptManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;

public class TipDialog extends Dialog {
    private static final String TAG = "TipDialog";
    private Context context;
    private String message;
    private int tipType;
    private int netType;
    /**
     * Passed unchanged to the tip view's setTip when the dialog is shown.
     */
    private int timeout;
    private FrameLayout rootView;
    private HarassController tipView;
    Window window;
    private OutParameters playInfo;

    public TipDialog(Context context, int tipType, int netType, String message, int timeout, OutParameters playInfo) {
        super(context);
        SinkLog.i(TAG, "TipDialog netType: " + netType);
        this.context = context;
        this.message = message;
        this.tipType = tipType;
        this.netType = netType;
        this.timeout = timeout;
        this.window = getWindow();
        this.playInfo = playInfo;
        initRootView();
    }

    /**
     * This is not an onCreate override; it runs the superclass onCreate only when a caller invokes
     * it.
     */
    protected void handleCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SinkLog.i(TAG, "onCreate");
    }

    private void initRootView() {
        rootView = new FrameLayout(context);
        // Both dimensions match the parent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        if (window != null) {
            // requestFeature has to precede setContentView, or Android throws, so the window is
            // configured before the root view is set. Over an activity the dialog needs no
            // system window type.
            if (!(context instanceof Activity)) {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(rootView);
    }

    @Override
    public void show() {
        SinkLog.i(TAG, "showDialog");
        try {
            if (window != null) {
                // A colour of 0 is fully transparent, so only the tip's own content is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
                // The window is sized to the screen size that DisplayUtil records, not to the
                // content.
                window.setLayout(DisplayUtil.screenWidth, DisplayUtil.screenHeight);
                if (window.getDecorView() != null) {
                    // These flags let the content lay out under the system bars.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception ex) {
            // Any failure while styling the window is only logged, and the dialog is still shown.
            SinkLog.w(TAG, ex);
        }
        // dismiss sets the root to null, so a second show needs a new container.
        if (rootView == null) {
            rootView = new FrameLayout(context);
            setContentView(rootView);
        }
        super.show();
        // A new tip view is created on each show, after the dialog is on screen, and receives this
        // dialog.
        tipView = new HarassController(context, tipType, netType, this, playInfo);
        tipView.setTip(message, timeout);
        tipView.setShowInDialog(true);
        rootView.addView(tipView, new FrameLayout.LayoutParams(-1, -1));
        // Registers the current tip view with PreemptManager.
        PreemptManager.getInstance().setTipView(tipView);
    }

    /**
     * The tip takes the keys first (back answers the sender before the dialog goes).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (tipView != null && tipView.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SinkLog.i(TAG, "dismiss rootView:" + rootView);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            // Removes the tip view from the root and drops the root, so the next show rebuilds it.
            rootView.removeAllViews();
            rootView = null;
        }
    }

}
