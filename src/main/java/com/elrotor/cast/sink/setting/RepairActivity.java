/*
 * Restarts the cast server and shows whether that worked, then closes itself. On creation the
 * screen registers as a UI listener, stops and starts the server, and schedules a 20-second
 * fallback message. A server start shows success and closes after 600 ms; a server error or the
 * fallback shows failure and closes after 1500 ms. Delayed messages go through a handler that
 * holds the screen only weakly, and onDestroy unregisters the listener and clears pending
 * messages.
 */
package com.elrotor.cast.sink.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.BaseActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.IUIUpdateListener;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.TimeOutCheckUtil;
import com.elrotor.cast.sink.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class RepairActivity extends BaseActivity implements IUIUpdateListener, TimeOutCheckUtil.OnTimeOutListener {
    private static final String TAG = "RepairActivity";
    private static final String AUTO_TO_FINISH = "auto_to_finish";
    private static final String FINISH_BY_NORMAL = "finish_by_normal";
    private static final int MSG_FINISH_BY_NORMAL = 1;
    private static final int MSG_FINISH_BY_EXCEPTION = 2;
    /**
     * Fallback delay in milliseconds (20 s) before the repair is reported as failed if no server
     * callback has arrived.
     */
    private static final long DEFAULT_OUT_TIME = 20000L;
    private LinearLayout mFixingLL;
    private LinearLayout mResultLL;
    private TextView mTitleTxt;
    /**
     * Stays true until a success or failure view is shown; while true the back key is consumed.
     */
    private boolean isFixing = true;
    private WeakHandler mHandler;

    private ZenlerenHelper mZenlerenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate...");
        super.onCreate(savedInstanceState);
        // Created before initdata because startTimeTask posts to this handler.
        mHandler = new WeakHandler(this);
        setContentView(R.layout.activity_repair);
        initView();
        initdata();
    }

    private void initdata() {
        Logger.i(TAG, "initdata...");
        mZenlerenHelper = ZenlerenHelper.getInstance();
        // The listener key is the hashCode as a string; onDestroy must build the same string to
        // unregister.
        mZenlerenHelper.addUIUpdateListener(this.hashCode()+"", this);
        // 重启服务，重置连接
        mZenlerenHelper.stopServer();
        mZenlerenHelper.startServer(Config.getInstance().getDeviceName());
        // If neither onServerStart nor onServerError arrives within 20 s, MSG_FINISH_BY_EXCEPTION
        // shows the failure view.
        startTimeTask(AUTO_TO_FINISH, DEFAULT_OUT_TIME);
    }

    @Override
    protected void initView() {
        mFixingLL = findViewById(R.id.fixing_ll);
        mResultLL = findViewById(R.id.fix_result_ll);
        mTitleTxt = findViewById(R.id.result_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back presses during the repair only show a toast, so the screen cannot be left
            // before a result.
            if (KeyEvent.KEYCODE_BACK == keyCode && !isFinishing() && isFixing) {
                ToastUtil.show(R.string.to_hurry_click_wait);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onServerStart() {
        Logger.i(TAG, "onServerStart...");
        showResultViewSuccess();
    }

    private void showResultViewSuccess() {
        Logger.i(TAG, "showResultViewSuccess...");
        isFixing = false;
        if (!isFinishing()) {
            mFixingLL.setVisibility(View.GONE);
            mResultLL.setVisibility(View.VISIBLE);
            mTitleTxt.setText(R.string.already_fix_connect);
            // A short pause lets the success text be seen before the screen closes.
            startTimeTask(FINISH_BY_NORMAL, 600);
        }
    }

    private void showResultViewFailed() {
        Logger.i(TAG, "showResultViewFailed...");
        isFixing = false;
        if (!isFinishing()) {
            mFixingLL.setVisibility(View.GONE);
            mResultLL.setVisibility(View.VISIBLE);
            mTitleTxt.setText(R.string.failed_fix_connect);
            // Failure text stays longer (1500 ms) than the success text (600 ms) before closing.
            startTimeTask(FINISH_BY_NORMAL, 1500);
        }
    }

    @Override
    public void onServerStop() {

    }

    @Override
    public void onServerError() {
        Logger.i(TAG, "onServerError...");
        showResultViewFailed();
    }

    @Override
    public void onCancel(String tag) {

    }

    @Override
    public void onUpdateText(String text) {

    }

    @Override
    public void onComplete(String tag) {

    }

    @Override
    public void onDestroy() {
        // Unregistering stops server callbacks from reaching a destroyed screen.
        mZenlerenHelper.removeUIUpdateListener(this.hashCode()+"");
        // Both kinds of pending message are dropped so none fires after destruction.
        mHandler.removeMessages(MSG_FINISH_BY_EXCEPTION);
        mHandler.removeMessages(MSG_FINISH_BY_NORMAL);
        super.onDestroy();
    }

    private void startTimeTask(String tag, long delayTimeout) {
        // An unknown tag leaves what at 0, which the handler's default case ignores.
        int msg = 0;
        if (FINISH_BY_NORMAL.equals(tag)) {
            msg = MSG_FINISH_BY_NORMAL;
        } else if (AUTO_TO_FINISH.equals(tag)) {
            msg = MSG_FINISH_BY_EXCEPTION;
        }
        // Example: startTimeTask(FINISH_BY_NORMAL, 600) sends what=1, which finishes the screen
        // after 600 ms.
        mHandler.sendEmptyMessageDelayed(msg, delayTimeout);
    }


    @Override
    public void onTimeOut(String tag) {
        // Mirrors the handler: the fallback tag shows failure and the normal tag finishes the
        // screen, each only if it is not already finishing.
        if (AUTO_TO_FINISH.equals(tag)) {
            if (!isFinishing()) {
                showResultViewFailed();
            }
        } else if (FINISH_BY_NORMAL.equals(tag)) {
            if (!isFinishing()) {
                this.finish();
            }
        }
    }

    private static final class WeakHandler extends Handler {
        /**
         * Holding the screen weakly means a pending delayed message does not keep it alive.
         */
        private WeakReference<RepairActivity> mReference;

        public WeakHandler(RepairActivity activity) {
            mReference = new WeakReference<RepairActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RepairActivity activity = mReference.get();
            // The screen may already be collected; the message is then dropped.
            if (null == activity) {
                return;
            }

            switch (msg.what) {
                case MSG_FINISH_BY_NORMAL:
                    if (!activity.isFinishing()) {
                        activity.finish();
                        // After a success the 20-second fallback may still be queued; removing it
                        // stops the failure view from running on a finishing screen.
                        this.removeMessages(MSG_FINISH_BY_EXCEPTION);
                    }
                    break;
                case MSG_FINISH_BY_EXCEPTION:
                    activity.showResultViewFailed();
                    break;
                default:
                    break;

            }
        }
    }
}
