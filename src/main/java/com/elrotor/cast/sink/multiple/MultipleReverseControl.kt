package com.elrotor.cast.sink.multiple

import com.elrotor.cast.sink.api.ZenlerenHelper
import com.hpplay.sdk.sink.multiple.IMultipleReverseControl
import com.hpplay.sdk.sink.util.SinkLog

class MultipleReverseControl: IMultipleReverseControl {
    var mListener: ICastListener? = null
    private val TAG = "MultipleReverseControl"
    fun setCastListener(listener: ICastListener?) {
        mListener = listener
    }

    /**
     * The phone's controls reach the tile's player through the SDK's multiple-cast control:
     * start resumes, pause pauses (stop without release), volume is 0 to 100; stop passes the key
     * to the listener, which removes the tile. start and pause return whether a control was there
     * to act; stop returns false.
     */
    override fun start(key: String): Boolean {
        SinkLog.i(TAG, "start $key")
        val control = ZenlerenHelper.getInstance().multipleActiveControl ?: return false
        control.start(key)
        return true
    }

    override fun pause(key: String): Boolean {
        SinkLog.i(TAG, "pause $key")
        val control = ZenlerenHelper.getInstance().multipleActiveControl ?: return false
        control.stop(key, false)
        return true
    }

    override fun stop(key: String): Boolean {
        SinkLog.i(TAG, "stop " + mListener + "，key:" + key)
        mListener?.onStopCast(key)
        return false
    }

    override fun raiseVolume(key: String?) {
        val control = ZenlerenHelper.getInstance().multipleActiveControl ?: return
        control.setPlayerVolume(key, minOf(1f, control.getPlayerVolume(key) + 0.1f))
    }

    override fun lowerVolume(key: String?) {
        val control = ZenlerenHelper.getInstance().multipleActiveControl ?: return
        control.setPlayerVolume(key, maxOf(0f, control.getPlayerVolume(key) - 0.1f))
    }

    override fun seekTo(key: String, position: Int) {
        SinkLog.i(TAG, "seekTo $key, position:$position")
        ZenlerenHelper.getInstance().multipleActiveControl?.seekTo(key, position)
    }

    override fun setVolume(key: String, rate: Int) {
        SinkLog.i(TAG, "setVolume $key, rate:$rate")
        ZenlerenHelper.getInstance().multipleActiveControl?.setPlayerVolume(key, rate / 100f)
    }

    /**
     * Duration and position of the tile's player in ms, 0 while nothing plays.
     */
    override fun getDuration(key: String?): Int {
        return ZenlerenHelper.getInstance().multipleActiveControl?.getDuration(key) ?: 0
    }

    override fun getCurrentPosition(key: String?): Int {
        return ZenlerenHelper.getInstance().multipleActiveControl?.getCurrentPosition(key) ?: 0
    }
}
