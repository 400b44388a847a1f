/*
 * When a virtual gift animation ends, hides the gift image while keeping its layout space and
 * resets its alpha to 1, so the next animation starts from full opacity.
 */
package com.app.pukka.views.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.app.pukka.ViewIds

class VirtualGiftAnimatorListener(private val activity: LiveStreamActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        (activity.findCachedViewById(ViewIds.ivVirtualGift) as ImageView).visibility = View.INVISIBLE
        (activity.findCachedViewById(ViewIds.ivVirtualGift) as ImageView).alpha = 1f
    }


}
