/*
 * Plain holder linking a timeout listener to its time value and identifier.
 */
package com.elrotor.cast.sink.utils;

public class TimeOutCheckBean {
    public TimeOutCheckUtil.OnTimeOutListener timeOutListener;
    public long outTime;
    public String id;
}
