/*
 * Receives the parameter object of a finished asynchronous HTTP request.
 */
package com.hpplay.component.plugin.api;

public interface AsyncHttpRequestListener {
	void onRequestResult(AsyncHttpParameter p);
}
