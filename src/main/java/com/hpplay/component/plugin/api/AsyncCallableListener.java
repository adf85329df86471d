/*
 * Receives the outcome of a callable run by the executor, as a code and object.
 */
package com.hpplay.component.plugin.api;

public interface AsyncCallableListener {
	void onCallResult(int code, Object obj);
}
