/*
 * Holds one cast tile's state: its container layout, cast info, layout parameters and full-screen
 * flag.
 */
package com.elrotor.cast.sink.multiple

import android.widget.FrameLayout

import com.hpplay.sdk.sink.api.CastInfo

class CastBean {
    var layout: FrameLayout? = null
    var castInfo: CastInfo? = null
    var fParams: FrameLayout.LayoutParams? = null
    var fullScreen = false
}
