/*
 * Receives download completion; progress updates are optional, since the default onDownloadUpdate
 * does nothing.
 */
package com.hpplay.component.plugin.api;

import com.hpplay.common.asyncmanager.AsyncFileParameter;

public abstract class AsyncFileRequestListener {
	public abstract void onDownloadFinish(AsyncFileParameter p);

	public void onDownloadUpdate(long length, long lenght_total) {

	}
}
