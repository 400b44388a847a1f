/*
 * Redraws the drawee view on every transform change and, when the controller's horizontal scale
 * exceeds 1.1, first reapplies the image view's layout params.
 */
package com.app.pukka.views.utils.frescozoomabledraweeview.zoomable

import android.graphics.Matrix

class ZoomableTransformListener(private val draweeView: ZoomableDraweeView) :
    ZoomableController.Listener {

    override fun onTransformChanged(transform: Matrix) {
        if(draweeView.imageView != null){
            val controller = draweeView.zoomableController!!
            val t = controller.transform

            // Copies the controller's matrix into its shared values array so the scale can be read
            // by index.
            t.getValues(controller.transformValues)
            if (controller.transformValues[Matrix.MSCALE_X] > 1.1f){
                draweeView.setImageViewLayoutParams(draweeView.imageView)
            }
        }
        draweeView.invalidate()
    }
}
