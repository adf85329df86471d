package com.hpplay.sdk.sink.custom;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The loading indicator of the play screen (a vendor may draw its own): a spinner.
 */
public class CustomPlayerHelper {

    public static View createLoadingView(Context context, int type) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        return progressBar;
    }
}
