/*
 * Helpers for cast tiles: one finds a tile by its cast key, and the other tells whether two casts
 * come from one client.
 */
package com.elrotor.cast.sink.multiple

import android.text.TextUtils

import com.hpplay.sdk.sink.api.CastInfo

object MultipleUtil {
    fun findCastBean(key: String, bean: ArrayList<CastBean>): CastBean? {
        var castBean: CastBean? = null
        val size = bean.size
        for (i in 0 until size) {
            val castBean1: CastBean = bean.get(i)
            // A bean without castInfo throws NullPointerException, even if a later bean would have
            // matched.
            val token: CastInfo = castBean1.castInfo?:throw NullPointerException()
            if (key == token.key) {
                castBean = castBean1
                break
            }
        }
        return castBean
    }

    fun isSameDevice(newCastInfo: CastInfo, preCastInfo: CastInfo): Boolean {
        // An empty clientID never matches, so two casts that both lack one count as different
        // devices.
        return if (!TextUtils.isEmpty(newCastInfo.clientID) && TextUtils.equals(newCastInfo.clientID, preCastInfo.clientID)) {
            true
        } else false
    }
}
