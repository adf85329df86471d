package com.hpplay.sdk.sink.business.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.business.view.MenuCallback;

/**
 * A menu over the play screen: built for a menu type, shown and hidden, reporting to its callback.
 */
public abstract class AbsMenuController extends RelativeLayout {

    public AbsMenuController(Context context) {
        super(context);
    }

    public abstract void setMenuType(int type);

    public abstract boolean handleKeyEvent(KeyEvent event);

    public abstract void show();

    public abstract void hide();

    public abstract void setMenuCallback(MenuCallback callback);

    public abstract void reset();
}
