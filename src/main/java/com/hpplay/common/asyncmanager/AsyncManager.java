/*
 * Wraps caller work in AsyncJob subclasses and starts each one at once through start(). Runnables
 * and callables get anonymous jobs whose work() turns exceptions into result codes, while HTTP and
 * file requests go to AsyncHttpJob and AsyncFileJob. Each method returns the started task so the
 * caller can cancel it, which also suppresses its callback.
 */
package com.hpplay.common.asyncmanager;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs runnables, callables, HTTP requests and file downloads off the calling thread. Tasks run
 * in parallel on AsyncTask.THREAD_POOL_EXECUTOR, or one after another on AsyncTask.SERIAL_EXECUTOR
 * for the WithoutParallel variants. Listeners may be null and are always called on the main thread.
 */
public class AsyncManager {

    private static final String TAG = "AsyncManager";
    /**
     * Eagerly created singleton; the protected constructor still lets a subclass be instantiated.
     */
    private static final AsyncManager sInstance = new AsyncManager();

    protected AsyncManager() {
    }

    public static AsyncManager getInstance() {
        return sInstance;
    }

    /**
     * The listener gets 0 when the runnable returned normally, 1 when it threw.
     */
    public AsyncTask<Void, Void, Void> exeRunnable(final Runnable runnable, final AsyncRunnableListener listener) {
        return start(new AsyncJob() {
            @Override
            void work() {
                int result = RESULT_SUCCESS;
                try {
                    runnable.run();
                } catch (Exception e) {
                    Log.w(TAG, e);
                    result = RESULT_FAILED;
                }
                if (listener != null) {
                    // Copied into a final local because the anonymous Runnable can only capture
                    // effectively final values.
                    final int code = result;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRunResult(code);
                        }
                    });
                }
            }
        }, true);
    }

    public AsyncTask<Void, Void, Void> exeCallable(Callable<?> callable, AsyncCallableListener listener) {
        return start(callableJob(callable, listener), true);
    }

    public AsyncTask<Void, Void, Void> exeCallableWithoutParallel(Callable<?> callable, AsyncCallableListener listener) {
        return start(callableJob(callable, listener), false);
    }

    public AsyncTask<Void, Void, Void> exeHttpTask(AsyncHttpParameter parameter, AsyncHttpRequestListener listener) {
        return start(new AsyncHttpJob(parameter, listener), true);
    }

    public AsyncTask<Void, Void, Void> exeHttpTaskWithoutParallel(AsyncHttpParameter parameter, AsyncHttpRequestListener listener) {
        return start(new AsyncHttpJob(parameter, listener), false);
    }

    /**
     * Typed as AsyncFileJob so callers can cancel it, which ends the copy at the next chunk and
     * deletes the partial cache file.
     */
    public AsyncFileJob exeFileTask(AsyncFileParameter parameter, AsyncFileRequestListener listener) {
        return start(new AsyncFileJob(parameter, listener), true);
    }

    /**
     * Each call must pass a fresh task, since an AsyncTask can be executed only once; the generic
     * type lets callers keep the concrete subclass.
     */
    protected <T extends AsyncTask<Void, Void, Void>> T start(T task, boolean parallel) {
        task.executeOnExecutor(parallel ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR);
        return task;
    }

    /**
     * The listener gets 0 and the returned value, or 1 and null when the callable threw.
     */
    private AsyncJob callableJob(final Callable<?> callable, final AsyncCallableListener listener) {
        return new AsyncJob() {
            @Override
            void work() {
                int result = RESULT_SUCCESS;
                Object value = null;
                try {
                    value = callable.call();
                } catch (Exception e) {
                    Log.w(TAG, e);
                    result = RESULT_FAILED;
                }
                if (listener != null) {
                    final int code = result;
                    // A callable returning null gives the same data as a failed one; only the code
                    // tells them apart.
                    final Object data = value;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallResult(code, data);
                        }
                    });
                }
            }
        };
    }
}
