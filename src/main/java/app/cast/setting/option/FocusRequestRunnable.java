/*
 * Runnable that gives focus to one view, meant to be posted so the request runs later on the
 * thread that runs it.
 */
package app.cast.setting.option;

import android.view.View;

import com.elrotor.cast.sink.setting.ProtectionActivity;

/**
 * @description: 焦点请求执行器
 */
public class FocusRequestRunnable implements Runnable {
    public final View target;

    public FocusRequestRunnable(ProtectionActivity activity, View target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.requestFocus();
    }
}
