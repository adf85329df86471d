/*
 * Receives the user's preempt decision as one of four action codes.
 */
package com.hpplay.sdk.sink.business.view;

public interface PreemptCallback {
    int ACTION_ALLOW_ONCE = 3;
    int ACTION_ALLOW_WHITE = 1;
    int ACTION_REJECT_ONCE = 4;
    int ACTION_REJECT_BLACK = 2;

    void onAction(int action);
}
