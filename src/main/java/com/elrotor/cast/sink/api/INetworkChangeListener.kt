/*
 * Declares a single no-argument hook, onNetWorkChange, for network change notices.
 */
package com.elrotor.cast.sink.api

interface INetworkChangeListener {
    fun onNetWorkChange()
}
