package com.hpplay.sdk.sink.business.dialog;

import android.view.View;

/**
 * Told when a dialog's button is clicked.
 */
public interface DialogClickListener {
    void onClick(View view);
}
