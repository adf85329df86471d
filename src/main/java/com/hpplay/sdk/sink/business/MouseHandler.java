/*
 * Applies cursor changes sent by MouseOverlay on the looper the handler was built with. Message 1
 * resizes the cursor view and sets its bitmap, and message 2 moves the view.
 */
package com.hpplay.sdk.sink.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class MouseHandler extends Handler {
    final MouseOverlay owner;

    MouseHandler(MouseOverlay owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Each message shows a hidden cursor again, so a hideMouseView call lasts only until the
        // next bitmap or position update.
        if (!owner.viewShown) {
            if (owner.mouseView != null) {
                owner.mouseView.setVisibility(View.VISIBLE);
                owner.viewShown = true;
            }
        }
        switch (message.what) {
            case 1:
                // The layout params are set only when the scaled size changes, which avoids a
                // relayout on every bitmap.
                if (owner.mouseView != null && (message.arg1 != owner.cursorWidth || message.arg2 != owner.cursorHeight)) {
                    owner.cursorWidth = message.arg1;
                    owner.cursorHeight = message.arg2;
                    owner.layoutParams.width = owner.cursorWidth;
                    owner.layoutParams.height = owner.cursorHeight;
                    owner.mouseView.setLayoutParams(owner.layoutParams);
                }
                // The lock stops updateBitmap or updateRawBitmap from replacing cursorBitmap on
                // another thread while it is read here.
                synchronized (owner.bitmapLock) {
                    if (owner.cursorBitmap != null && owner.mouseView != null) {
                        owner.mouseView.setImageBitmap(owner.cursorBitmap);
                        // Setting pendingUpdate lets updatePosition send positions, but only after
                        // a bitmap has actually been shown.
                        owner.pendingUpdate = true;
                    }
                }
                break;
            case 2:
                if (owner.mouseView != null) {
                    // arg1 and arg2 are screen pixel coordinates that updatePosition has already
                    // computed.
                    owner.mouseView.setX(message.arg1);
                    owner.mouseView.setY(message.arg2);
                }
                break;
            default:
                break;
        }
    }
}
