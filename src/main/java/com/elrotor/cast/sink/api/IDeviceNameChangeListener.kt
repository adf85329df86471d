/*
 * Callback that DeviceNameReceiver calls whenever a DEVICE_NAME broadcast arrives.
 */
package com.elrotor.cast.sink.api

interface IDeviceNameChangeListener {
    fun onDeviceNameChange()
}
