package com.elrotor.cast.sink.multiple

import com.hpplay.sdk.sink.multiple.IMultipleReverseControl
import com.hpplay.sdk.sink.util.SinkLog

class MultipleReverseControl: IMultipleReverseControl {
    var mListener: ICastListener? = null
    private val TAG = "MultipleReverseControl"
    fun setCastListener(listener: ICastListener?) {
        mListener = listener
    }

    /**
     * start, pause and stop always return false; of these only stop acts, passing the key to the
     * listener.
     */
    override fun start(key: String): Boolean {
        SinkLog.i(TAG, "start $key")
        return false
    }

    override fun pause(key: String): Boolean {
        SinkLog.i(TAG, "pause $key")
        return false
    }

    override fun stop(key: String): Boolean {
        SinkLog.i(TAG, "stop " + mListener + "，key:" + key)
        mListener?.onStopCast(key)
        return false
    }

    /**
     * Volume and seek calls do nothing beyond logging, and duration and position always report 0.
     */
    override fun raiseVolume(key: String?) {
    }

    override fun lowerVolume(key: String?) {
    }

    override fun seekTo(key: String, position: Int) {
        SinkLog.i(TAG, "seekTo $key, position:$position")
    }

    override fun setVolume(key: String, rate: Int) {
        SinkLog.i(TAG, "setVolume $key, rate:$rate")
    }

    override fun getDuration(key: String?): Int {
        return 0
    }

    override fun getCurrentPosition(key: String?): Int {
        return 0
    }
}
