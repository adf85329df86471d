/*
 * A FrameLayout that, once attached to a window, shows either a connection-code prompt (showType
 * 100) or a blocked-user notice (showType 2). The prompt sends its code to the sender and counts
 * down once a second through HarassCountdownTask, and a matching pin from matchCode closes it. The
 * notice closes itself after 5 seconds through HarassDismissTask. dismiss acts only once per
 * initView: it reports a cloud event for the reason, then either removes the view and closes the
 * dialog (when disabled) or finishes the activity or dialog. It notifies result 5 only if
 * notifyState has not already sent a result.
 */
package com.hpplay.sdk.sink.business.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.preempt.PreemptHolder;
import com.hpplay.sdk.sink.business.preempt.PreemptProcessor;
import com.hpplay.sdk.sink.business.view.PreemptBlackUserView;
import com.hpplay.sdk.sink.business.view.PreemptConnectView;
import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.pass.PassManager;
import com.hpplay.sdk.sink.pass.PassUtil;
import com.hpplay.sdk.sink.pass.bean.DescribeBean;
import com.hpplay.sdk.sink.preempt.PreemptManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.BPIFileUtil;

import java.io.File;

/**
 * 防骚扰弹窗控制类
 */
public class HarassController extends FrameLayout {

    private final String TAG = "PT_HarassController";
    /**
     * 防骚扰码弹窗
     */
    PreemptConnectView codeView;
    /**
     * 被拉黑
     */
    private PreemptBlackUserView blackUserView;
    /**
     * 为true时以视图方式移除自身，否则结束Activity
     */
    private boolean disabled = false;
    private Activity activity;
    private Context context;

    /**
     * 保证只会dismiss一次
     */
    private boolean dismissed = false;
    private Dialog dialog;
    /**
     * A value of zero or less makes initView read the "showtype" extra from the activity intent,
     * which defaults to 100.
     */
    private int showType = -1;
    OutParameters outParameters;

    /**
     * 避免重复上报
     */
    private boolean shouldReport = true;

    /**
     * Passed with every result to PreemptProcessor.notifyResult.
     */
    private String sourceIp;
    private int sourcePort;
    private String identity;
    private int identityType;

    /**
     * The countdown start, 15 unless the preference says otherwise. HarassCountdownTask decrements
     * it and setTip can replace it.
     */
    int timeoutSeconds = Preference.getInstance().getInt("harass_time_out", 15);
    int codeMode;

    /**
     * Bound to the looper of the thread that builds this view; both timer runnables are posted to
     * it.
     */
    Handler handler = new Handler();
    private Runnable blackUserTimeout = new HarassDismissTask(this);

    private Runnable codeCountdown = new HarassCountdownTask(this);

    /**
     * Dialog variant: activity stays null, so when the controller is not disabled dismiss closes
     * the dialog.
     */
    public HarassController(Context context, int showType, int codeMode, Dialog dialog, OutParameters outParameters) {
        super(context);
        SinkLog.i(TAG, "HarassController context ：" + context);
        this.context = context;
        this.showType = showType;
        this.codeMode = codeMode;
        this.dialog = dialog;
        this.outParameters = outParameters;
    }

    /**
     * Activity variant: showType stays -1, so initView takes the type from the activity intent.
     */
    public HarassController(Context context, int codeMode, OutParameters outParameters) {
        super(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else {
            SinkLog.w(TAG, "context must be activity");
        }
        this.context = context;
        this.codeMode = codeMode;
        this.outParameters = outParameters;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The content is rebuilt on every attach.
        initView();
    }

    private void initView() {
        // Resetting the flag lets each attach be dismissed again; old children are removed before
        // the new ones are added.
        dismissed = false;
        removeAllViews();
        SinkLog.i(TAG, "init");
        if (PreemptManager.getInstance(context).getUserData() == null) {
            SinkLog.i(TAG, "init can not find userdata");
            // Without user data the popup closes at once with reason -1, which reports no cloud
            // event.
            dismiss(-1);
            return;
        }

        SinkLog.i(TAG, "init mShowType:" + showType);
        if (showType <= 0) {
            try {
                // A null activity also throws here; that exception is caught as well, and the view
                // is left empty without being dismissed.
                showType = activity.getIntent().getIntExtra("showtype", 100);
            } catch (Exception e1) {
                SinkLog.w(TAG, "security failed " + e1);
                return;
            }
        }
        if (showType == 100) {//防骚扰码弹窗
            codeView = new PreemptConnectView(context, codeMode);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(codeView, params);
            codeView.show();
            // The countdown is shown before the code is sent, and that sending needs codeView to
            // exist. The first tick is posted one second later.
            codeView.setCountdown(timeoutSeconds);
            sendHarassCode();

            CloudReporter.getInstance().report("01", outParameters);
            shouldReport = true;
            codeView.setCallback(new HarassChooseListener(this));
            handler.postDelayed(codeCountdown, 1000);//投屏时弹窗超时
        } else if (showType == 2) {//黑名单
            blackUserView = new PreemptBlackUserView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(blackUserView, params);
            blackUserView.show();
            // The notice never triggers the result-5 notification on dismiss.
            shouldReport = false;
            CloudReporter.getInstance().report("06", outParameters);
            handler.postDelayed(blackUserTimeout, 5 * 1000);//被屏蔽用户端弹窗超时
        }
    }

    /**
     * 通过链接将防骚扰码发送给投屏端
     */
    private void sendHarassCode() {
        // Nothing is sent without a sender uid to address or a code to send.
        if (outParameters == null || TextUtils.isEmpty(outParameters.sourceUid)) {
            SinkLog.w(TAG, "sendHarassCodeToSender,value is invalid 1");
            return;
        }
        if (codeView == null || TextUtils.isEmpty(codeView.getCode())) {
            SinkLog.w(TAG, "sendHarassCodeToSender,value is invalid 2");
            return;
        }
        SinkLog.i(TAG, "sendHarassCodeToSender");
        DescribeBean describeBean = PassUtil.createDescribeBean(context, "", 46, 1, 2);
        describeBean.cuid = outParameters.sourceUid;
        // The timeout sent with the code is the value the countdown starts from.
        PassManager.getInstance().getSender().sendHarassCode(describeBean, timeoutSeconds, codeView.getCode());
    }

    /**
     * The code the prompt shows, or null before it shows.
     */
    public String getCode() {
        return codeView == null ? null : codeView.getCode();
    }

    /**
     * 比较防骚扰码弹窗里面的防骚扰码和用户输入的是否相等
     *
     * @param pin
     */
    public void matchCode(String pin) {
        SinkLog.i(TAG, "matchCode,code " + pin);
        if (codeView == null || TextUtils.isEmpty(pin)) {
            return;
        }
        // The comparison ignores case, so "ab12" matches "AB12". On a match the timers stop,
        // result 3 is sent (clearing shouldReport) and the popup closes with reason -1, so no
        // cloud event and no result 5 follow. A wrong pin changes nothing.
        if (pin.equalsIgnoreCase(codeView.getCode())) {
            removeCallbacks();
            notifyState(3);
            dismiss(-1);
        }
    }

    /**
     * 铃声文件是否正常下载
     *
     * @param path
     * @return
     */
    private boolean isFileReady(String path) {
        // True only for a non-empty path, while no sound download is running, when the file
        // exists.
        return !TextUtils.isEmpty(path) && !BPIFileUtil.isDownLoadingSoundFile && new File(path).exists();
    }

    public void onPause() {
        SinkLog.i(TAG, "onPause");
        // Reason 6 reports cloud event "05"; release then cancels any pending timers.
        dismiss(6);
        release();
    }

    /**
     * 收起窗口 释放资源
     */
    synchronized public void dismiss(int reason) {
        if (dismissed) {
            return;
        }
        PreemptHolder.getInstance().setCurrent(null);
        reportCloudEvent(reason);
        SinkLog.i(TAG, "dismiss");
        SinkLog.i(TAG, "dismiss mDisable:" + disabled);
        dismissed = true;
        // Disabled mode removes this view from its parent, gives focus back to the current
        // business entity and closes any dialog.
        if (disabled) {
            setVisibility(GONE);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            BusinessEntity businessEntity = BusinessManager.getInstance().getCurrentEntity();
            if (businessEntity != null) {
                businessEntity.makeFocus();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            if (activity != null) {
                activity.finish();
            } else if (dialog != null) {
                SinkLog.i(TAG, " mDialog dismiss");
                dialog.dismiss();
            }
        }
        if (shouldReport) {
            notifyState(5);
        }
    }

    public void release() {
        SinkLog.i(TAG, "release");
        removeCallbacks();
    }

    final void removeCallbacks() {
        handler.removeCallbacks(blackUserTimeout);
        // Cancels both the countdown and the notice timeout.
        handler.removeCallbacks(codeCountdown);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        SinkLog.i(TAG, "handleKeyEvent");
        //键盘监听 终端选择 关闭弹窗
        if (codeView != null) {
            // The child view gets the key first; keys it consumes never reach the back or enter
            // handling below.
            if (codeView.handleKeyEvent(event)) {
                return true;
            }
        }
        if (blackUserView != null) {
            if (blackUserView.handleKeyEvent(event)) {
                // A key the notice consumes also stops its 5-second timeout.
                removeCallbacks();
                return true;
            }
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Both the press and the release are consumed, but only the release sends result 4
                // (if none has been sent) and closes with reason 4, which reports "03".
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (shouldReport) {
                        notifyState(4);
                    }
                    dismiss(4);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER://确定键
                // Confirm keys cancel the notice timeout but are not consumed.
                handler.removeCallbacks(blackUserTimeout);
                break;
        }

        return false;
    }

    public void setSource(String sinkIp, int sinkPort) {
        this.sourceIp = sinkIp;
        this.sourcePort = sinkPort;
    }

    public void setIdentity(String id, int idType) {
        this.identity = id;
        this.identityType = idType;
    }

    /**
     * The card builds its own text; a positive timeout replaces the countdown's start.
     */
    public void setTip(String message, int timeout) {
        if (timeout > 0) {
            // After the prompt is up, the next tick counts down from this new value.
            timeoutSeconds = timeout;
        }
    }

    /**
     * In a dialog the controller is a plain view: dismiss removes it and closes the dialog.
     */
    public void setShowInDialog(boolean inDialog) {
        setDisabled(inDialog);
    }

    public void setDisabled(boolean disable) {
        this.disabled = disable;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    final void notifyState(int code) {
        // Cleared first, so a later dismiss does not send result 5 on top of this result.
        shouldReport = false;
        PreemptProcessor.getInstance(context).notifyResult(code, sourceIp, sourcePort);
    }

    private void reportCloudEvent(int reason) {
        switch (reason) {
            // Reason 2 reports "06" and then falls into the reason-6 case, so "05" is reported
            // too. Reason -1 and any other value report nothing.
            case 2:
                CloudReporter.getInstance().report("06", outParameters);
            case 6://暂停
                CloudReporter.getInstance().report("05", outParameters);
                break;
            case 4://返回键
                CloudReporter.getInstance().report("03", outParameters);
                break;
            case 5://超时
                CloudReporter.getInstance().report("04", outParameters);
                break;
        }
    }
}
