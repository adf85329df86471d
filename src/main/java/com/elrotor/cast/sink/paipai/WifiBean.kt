/*
 * Three nullable, mutable strings (ssid, pwd, security) compared by value.
 */
package com.elrotor.cast.sink.paipai

data class WifiBean(
        var ssid: String?,
        var pwd: String?,
        var security: String?
)
