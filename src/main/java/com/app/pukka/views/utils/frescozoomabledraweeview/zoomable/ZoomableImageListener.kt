/*
 * Enables zooming on the drawee view's controller once the final image is set, refreshing the
 * long-press detector only when it was disabled, and disables zooming when the image is released.
 */
package com.app.pukka.views.utils.frescozoomabledraweeview.zoomable

import android.graphics.drawable.Animatable

import com.facebook.drawee.controller.BaseControllerListener

class ZoomableImageListener(private val draweeView: ZoomableDraweeView) :
    BaseControllerListener<Any?>() {

    override fun onFinalImageSet(
        id: String?, imageInfo: Any?, animatable: Animatable?
    ) {
        if (!draweeView.zoomableController!!.isEnabled()) {
            draweeView.zoomableController!!.setEnabled(true)
            draweeView.updateLongPressDetector()
        }
    }

    override fun onRelease(id: String?) {
        draweeView.zoomableController!!.setEnabled(false)
    }
}
