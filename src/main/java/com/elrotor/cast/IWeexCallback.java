/*
 * Declares one callback that delivers a message string together with its session.
 */
package com.elrotor.cast;

/**
 * 功能描述：页面运行时发给手机的消息
 */
public interface IWeexCallback {
    void onSendMessage(String session, String msg);
}
