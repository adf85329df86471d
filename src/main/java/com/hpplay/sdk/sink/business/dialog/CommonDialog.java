/*
 * Each dialog builds its view with createView and attaches it full size to a parent the caller
 * supplies. show replaces any view still attached and takes the focus. close and dismiss detach
 * it. Listener and scale are set first and read by the subclass when it builds the view.
 */
package com.hpplay.sdk.sink.business.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dialog drawn as a view over a screen's own layout (no window of its own).
 */
public abstract class CommonDialog {
    /**
     * Size factor that subclasses multiply into their paddings, radii and text sizes; 1 leaves the
     * screen-scaled sizes as they are.
     */
    protected float scale = 1f;
    protected DialogClickListener listener;
    private FrameLayout dialogView;

    public CommonDialog setListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setScale(float scale) {
        this.scale = scale;
        return this;
    }

    protected abstract FrameLayout createView(Context context);

    public CommonDialog show(ViewGroup parent) {
        // Detaches any earlier view first, so each dialog has at most one view on screen.
        close();
        dialogView = createView(parent.getContext());
        parent.addView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Gives the new view the focus so D-pad keys reach the dialog rather than the screen under
        // it.
        dialogView.requestFocus();
        return this;
    }

    public void close() {
        // Detaches only when the view still has a ViewGroup parent; either way the reference is
        // dropped, so a second close does nothing.
        if (dialogView != null && dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialogView = null;
    }

    public void dismiss() {
        close();
    }
}
