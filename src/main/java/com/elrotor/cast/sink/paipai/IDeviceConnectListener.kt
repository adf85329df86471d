/*
 * Callback interface that receives notifications as two integer codes.
 */
package com.elrotor.cast.sink.paipai

interface IDeviceConnectListener {
    abstract fun notify(what: Int, flag: Int)
}
