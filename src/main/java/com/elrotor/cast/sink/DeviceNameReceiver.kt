/*
 * Relays a broadcast with the DEVICE_NAME action to one listener. A caller registers the receiver
 * with the filter from getIntentFilter and sets the listener through setUIUpdate. Each delivery
 * then logs the action and calls onDeviceNameChange.
 */
package com.elrotor.cast.sink

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.elrotor.cast.sink.api.IDeviceNameChangeListener
import com.elrotor.cast.sink.utils.Logger

class DeviceNameReceiver : BroadcastReceiver() {

    private var mListener: IDeviceNameChangeListener? = null

    fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(DEVICE_NAME)
        return filter
    }

    fun setUIUpdate(l: IDeviceNameChangeListener?) {
        mListener = l
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here, before the listener is reached; a null listener only skips
        // the callback.
        val action = intent!!.action
        Logger.i(TAG, "onReceive action: $action")
        mListener?.onDeviceNameChange()
    }

    companion object {
        val TAG = "DeviceNameReceiver"
        val DEVICE_NAME = "DEVICE_NAME"
    }
}
