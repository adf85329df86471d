/*
 * Contract for running HTTP requests, file downloads, uploads and plain callables asynchronously,
 * each reporting through its own listener type. WithoutParallel variants are separate entry
 * points, and upload takes a flag choosing asynchronous execution.
 */
package com.hpplay.component.plugin.api;

import java.util.concurrent.Callable;

public interface IAsyncHttpExecutor {
	/**
	 * Result codes 0 to 8 form one numbering shared by request and download outcomes.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_CANCEL = 2;
	public static final int RESULT_NULL_URL = 3;
	public static final int RESULT_INVALID_TYPE = 4;
	public static final int RESULT_FILE_DOWNLOADING = 5;
	public static final int RESULT_FILE_DOWNLOAD_CANCEL = 6;
	public static final int RESULT_FILE_DOWNLOAD_ERROR = 7;
	public static final int RESULT_FILE_DOWNLOAD_SUCCESS = 8;

	/**
	 * Upload status codes reuse 1 to 3, the same values as RESULT_FAILED, RESULT_CANCEL and
	 * RESULT_NULL_URL, so read them only as upload results.
	 */
	public static final int RESULT_UPLOAD_STATUS_SUCCESS = 1;
	public static final int RESULT_UPLOAD_STATUS_BUSY = 2;
	public static final int RESULT_UPLOAD_STATUS_FAILED = 3;

	/**
	 * Integer method codes, kept separate from the HttpMethod enum.
	 */
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	public abstract void exeHttpTask(AsyncHttpParameter p,
			AsyncHttpRequestListener listener);

	public abstract void exeFileTask(AsyncFileParameter p,
			AsyncFileRequestListener listener);

	public abstract void exeFileTaskWithoutParallel(AsyncFileParameter p,
			AsyncFileRequestListener listener);

	public abstract void cancelAllTask();

	public abstract void upload(AsyncUploadFileParameter p,
			AsyncUploadFileListener listener, boolean async);

	public abstract void exeUploadFileTaskWithoutParallel(
			AsyncUploadFileParameter p, AsyncUploadFileListener listener);

	public abstract void exeUploadFileTask(AsyncUploadFileParameter p,
			AsyncUploadFileListener listener);

	public abstract int getTaskSize();

	public abstract int getCachedTaskSize();

	public abstract void exeCallable(Callable<Integer> call,
			AsyncCallableListener l);

	public abstract void exeCallableWithoutParallel(Callable<Integer> call,
			AsyncCallableListener l);
}
