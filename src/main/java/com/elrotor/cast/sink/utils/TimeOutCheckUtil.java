/*
 * Runs per-id timeouts on a Handler: addTask records a task in one map, keeps its delayed runnable
 * in another, and the task ends with at most one listener callback, from whichever comes first of
 * timeout, cancelTask or completeTask. Every ending path removes the id from both maps, so later
 * calls for that id do nothing. The singleton's Handler uses the Looper of the thread that first
 * calls getInstance, so timeouts fire on that thread.
 */
package com.elrotor.cast.sink.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class TimeOutCheckUtil {
    private Map<String, TimeOutCheckBean> mTaskMap = new HashMap<String, TimeOutCheckBean>();
    private Map<String, Runnable> mRunnableMap = new HashMap<String, Runnable>();
    private Handler mHandler;

    private static volatile TimeOutCheckUtil mInstance;

    private TimeOutCheckUtil() {
        // A no-argument Handler binds to the current thread's Looper and throws if that thread has
        // none.
        mHandler = new Handler();
    }

    public static TimeOutCheckUtil getInstance() {
        if (mInstance == null) {
            synchronized (TimeOutCheckUtil.class) {
                if (mInstance == null) {
                    mInstance = new TimeOutCheckUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 增加此任务
     */
    public void addTask(String id, long outTime, OnTimeOutListener timeOutListener) {
        TimeOutCheckBean timeOutCheckBean = new TimeOutCheckBean();
        timeOutCheckBean.id = id;
        timeOutCheckBean.outTime = outTime;
        timeOutCheckBean.timeOutListener = timeOutListener;
        // Re-adding an id drops its earlier pending runnable and replaces its record without any
        // callback, which restarts the clock: addTask("a", 5000, l) followed one second later by
        // addTask("a", 3000, l2) fires only l2, at about four seconds.
        mHandler.removeCallbacks(mRunnableMap.get(id));
        mTaskMap.put(id, timeOutCheckBean);
        Runnable runnable = new TaskRunnable() {
            @Override
            public void run() {
                if (outCheckBean.timeOutListener != null) {
                    outCheckBean.timeOutListener.onTimeOut(outCheckBean.id);
                }
                // After the callback, both maps forget the id, so a later cancelTask or
                // completeTask for it finds nothing and stays silent.
                mTaskMap.remove(outCheckBean.id);
                mRunnableMap.remove(outCheckBean.id);
            }
        };
        ((TaskRunnable) runnable).outCheckBean = timeOutCheckBean;
        mRunnableMap.put(timeOutCheckBean.id, runnable);
        mHandler.postDelayed(runnable, outTime);
    }

    /**
     * 手动取消此任务
     */
    public void cancelTask(String id) {
        Runnable runnable = mRunnableMap.remove(id);
        mHandler.removeCallbacks(runnable);
        TimeOutCheckBean outTimeCheckBean = mTaskMap.get(id);
        if (outTimeCheckBean != null) {
            // onCancel fires only while the task is still recorded, so it is skipped after a
            // timeout or completion.
            if (outTimeCheckBean.timeOutListener != null) outTimeCheckBean.timeOutListener.onCancel(id);
            mTaskMap.remove(id);
        }
    }

    /**
     * 手动完成此任务
     */
    public void completeTask(String id) {
        Runnable runnable = mRunnableMap.remove(id);
        mHandler.removeCallbacks(runnable);
        TimeOutCheckBean outTimeCheckBean = mTaskMap.get(id);
        if (outTimeCheckBean != null) {
            if (outTimeCheckBean.timeOutListener != null) outTimeCheckBean.timeOutListener.onComplete(id);
            mTaskMap.remove(id);
        }
    }

    /**
     * 释放
     */
    public static void clearInstance() {
        if (mInstance != null) {
            // Passing null drops every callback and message queued on this Handler, so no pending
            // timeout fires after release, and the next getInstance builds a fresh instance and
            // Handler.
            mInstance.mHandler.removeCallbacksAndMessages(null);
            if (mInstance.mRunnableMap != null) {
                mInstance.mRunnableMap.clear();
                mInstance = null;
            }
        }
    }

    static abstract class TaskRunnable implements Runnable {
        public TimeOutCheckBean outCheckBean;
    }


    public interface OnTimeOutListener {
        void onTimeOut(String id);

        void onCancel(String id);

        void onComplete(String id);
    }
}
