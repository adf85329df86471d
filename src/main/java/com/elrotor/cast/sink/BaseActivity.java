/*
 * Base activity that swallows the TV input key and catches exceptions thrown during key dispatch,
 * logging them instead of letting them propagate.
 */
package com.elrotor.cast.sink;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.elrotor.cast.sink.utils.Logger;

/**
 * 功能描述：设置页Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {

    protected void initView() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //屏蔽信号源键
        if (event.getKeyCode() == KeyEvent.KEYCODE_TV_INPUT) {
            // Returning true marks the event consumed, so no view or default handler sees it.
            return true;
        }
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            Logger.w("BaseActivity", e);
        }
        // A dispatch that threw reports the event as not handled.
        return false;
    }
}
