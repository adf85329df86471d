/*
 * Hosts one PreemptConnectDialog and exposes it to the caller. The container starts hidden; show
 * attaches the dialog full size, focuses its allow button, fills it from PreemptManager's current
 * bean and becomes visible. Key events, the countdown, the code and the callback are forwarded to
 * the dialog.
 */
package com.hpplay.sdk.sink.business.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.preempt.PreemptManager;
import com.hpplay.sdk.sink.preempt.bean.PreemptBean;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/*
承载抢占连接弹窗的容器
 */
public class PreemptConnectView extends RelativeLayout {
    private Context context;
    private PreemptConnectDialog dialog;
    private String logTag = "PT_PreemptConnectView";

    public PreemptConnectView(Context context,int connectType) {
        super(context);
        initDialog(connectType);
    }

    private void initDialog(int connectType) {
        context = getContext();
        dialog = new PreemptConnectDialog(context,connectType);
        //初始状态是隐藏的
        setVisibility(View.GONE);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        SinkLog.i(logTag, "handleKeyEvent");
        // Returns false when there is no dialog or the dialog ignores the key, leaving the caller
        // to handle it.
        return dialog != null && dialog.handleKeyEvent(event);
    }

    public void show() {
        // Detaching first lets show be called again, since adding a view that already has a parent
        // throws.
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(dialog, layoutParams);
        dialog.requestAllowFocus();
        PreemptBean bean = PreemptManager.getInstance(context).getPreemptBean();
        // A null bean only logs a warning inside the dialog and leaves its earlier name and
        // validId in place.
        dialog.setPreemptBean(bean);
        setVisibility(VISIBLE);
        SinkLog.i(logTag, "start show " + System.currentTimeMillis());
    }

    public void setCountdown(int time) {
        if (dialog != null) {
            dialog.setCountdown(time);
        }
    }

    public String getCode() {
        if (dialog != null) {
            return dialog.getCode();
        } else {
            SinkLog.w(logTag, "getCode,ignore");
            return null;
        }
    }

    public void setCallback(PreemptCallback callback) {
        if (dialog != null) {
            dialog.setCallback(callback);
        }
    }
}
