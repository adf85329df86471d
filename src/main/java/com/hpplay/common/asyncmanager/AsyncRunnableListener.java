/*
 * Callback interface with one method that takes an int result.
 */
package com.hpplay.common.asyncmanager;

public interface AsyncRunnableListener {
    void onRunResult(int result);
}
