/*
 * A SurfaceView that hands its surface to a listener only once the surface exists and a cast
 * source is set, whichever of the two comes last. It also tells the listener when the surface goes
 * away. setDataSource and the holder callback both route through openVideo, which checks both
 * conditions.
 */
package com.elrotor.cast.sink.multiple

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.hpplay.sdk.sink.api.CastInfo

class VideoView(private val mContext: Context) : SurfaceView(mContext) {


    private var mSurface: Surface? = null
    private var mSurfaceListener: ISurfaceListener? = null
    private val mCallBack: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            mSurface = holder.surface
            openVideo()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Clearing the surface keeps a later setDataSource from passing a dead surface to the
            // listener.
            mSurface = null
            if (mSurfaceListener != null) {
                mSurfaceListener!!.surfaceDestroyed()
            }
        }
    }

    private var mCastInfo: CastInfo? = null

    fun setDataSource(castInfo: CastInfo?) {
        mCastInfo = castInfo
        openVideo()
    }

    fun setSurfaceListener(surfaceListener: ISurfaceListener?) {
        mSurfaceListener = surfaceListener
    }

    private fun openVideo() {
        if (mSurface != null && mCastInfo != null) {
            if (mSurfaceListener != null) {
                // Each setDataSource call made while the surface exists fires onSurfaceCreated
                // again.
                mSurfaceListener!!.onSurfaceCreated(mSurface!!)
            }
        }
    }

    init {
        holder.addCallback(mCallBack)
    }
}
