/*
 * The single shared controller takes the focused view in the current business entity's root view,
 * runs Android's focus search in the given direction, and gives focus to the view it finds.
 */
package com.hpplay.sdk.sink.util;

import android.app.Activity;
import android.view.View;

import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;

/**
 * Moves the key focus of the play screen up or down, as the D-pad would.
 */
public class FocusController {
    private static final FocusController sInstance = new FocusController();

    public static FocusController getInstance() {
        return sInstance;
    }

    public void moveUp() {
        move(View.FOCUS_UP);
    }

    public void moveDown() {
        move(View.FOCUS_DOWN);
    }

    private void move(int direction) {
        BusinessEntity entity = BusinessManager.getInstance().getCurrentEntity();
        // With no entity on screen there is nothing to move; a null focus or search result below
        // also leaves focus where it is.
        if (entity == null) {
            return;
        }
        View focused = entity.getRootView().findFocus();
        View next = focused == null ? null : focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
    }
}
