/*
 * Callback contract for status text updates and a completion signal.
 */
package com.elrotor.cast.sink.setting;

public interface UpdateStatusListener {
    public void update(String text);

    public void updateFinish();
}
