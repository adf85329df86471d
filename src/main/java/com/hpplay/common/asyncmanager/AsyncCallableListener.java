/*
 * Receives a callable's outcome: code 0 with its value, or 1 with null.
 */
package com.hpplay.common.asyncmanager;

public interface AsyncCallableListener {
    void onCallResult(int callbackID, Object data);
}
