package com.hpplay.sdk.sink.ad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * An ad slot's control, handed out by the SDK (option 393253).
 */
public interface IADControl {

    void config(String castKey, Context context, ViewGroup parent);

    void setADStatusCallback(IADStatusCallback callback);

    void loadAD();

    boolean handleKeyEvent(KeyEvent event);

    void release();
}
