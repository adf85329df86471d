package com.hpplay.sdk.sink.business.view;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * The USB-mirror trial countdown: it shows the time left as m:ss and asks for the purchase when
 * the trial ends.
 */
class TrailCountDownTimer extends CountDownTimer {
    final MirrorTipView view;

    TrailCountDownTimer(MirrorTipView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.remainTime = millisUntilFinished;
        long seconds = millisUntilFinished / 1000;
        if (view.remainTimeTextView != null) {
            view.remainTimeTextView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        view.showTrailDialog();
    }
}
