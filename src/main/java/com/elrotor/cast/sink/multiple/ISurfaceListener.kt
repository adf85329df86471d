/*
 * Callbacks relaying a video surface's creation, destruction and size or format change.
 */
package com.elrotor.cast.sink.multiple

import android.view.Surface

interface ISurfaceListener {
    fun onSurfaceCreated(surface: Surface)
    fun surfaceDestroyed()
    fun surfaceChanged(format: Int, width: Int, height: Int)
}
