/*
 * Animates a view's layout size from the origin width and height to the target ones. On each frame
 * it rewrites the view's layout params and requests layout. willChangeBounds returns true because
 * the view's bounds change as the animation runs.
 */
package com.elrotor.cast.sink.multiple

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import com.hpplay.sdk.sink.util.SinkLog

class ViewChangeAnimation(var view: View, var targetWidth: Int, var targetHeight: Int, var originWidth: Int, var originHeight: Int) : Animation() {
    private var mView: View? = null
    private val TAG = "ViewChangeAnimation"
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        SinkLog.i(
            TAG, "applyTransformation interpolatedTime:" + interpolatedTime + "view.layoutParams.height:" + view.layoutParams.height + "view.layoutParams.width:"
                    + view.layoutParams.width + "targetHeight:" + targetHeight + "targetWidth:" + targetWidth + "originHeight:" + originHeight + "originWidth:" + originWidth
        )
        // The size grows linearly with interpolatedTime. With origin 400, target 800 and time
        // 0.25, the height is 400 + 100 = 500. toInt truncates toward zero.
        view.layoutParams.height = originHeight + ((targetHeight - originHeight) * interpolatedTime).toInt()
        view.layoutParams.width = originWidth + ((targetWidth - originWidth) * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
