/*
 * Callbacks for a cast starting, stopping by its key, and changing size.
 */
package com.elrotor.cast.sink.multiple

import com.hpplay.sdk.sink.api.CastInfo

interface ICastListener {
    fun onCast(castInfo: CastInfo?)
    fun onStopCast(key: String?)
    fun onSizeChanged(castInfo: CastInfo?)
}
