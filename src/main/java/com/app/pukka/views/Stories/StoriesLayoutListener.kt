/*
 * Runs once, after the first layout of the media area. It removes itself, reads that area's height
 * and sets the card's layout height to match. The card's layout params are stored in
 * ApplicationGlobal.cardLayoutParams before they are applied. Running it again would keep nothing
 * new, since the listener is gone after its first call.
 */
package com.app.pukka.views.Stories

import android.view.ViewTreeObserver
import com.app.pukka.ViewIds
import com.app.pukka.utils.ApplicationGlobal
import com.google.android.material.card.MaterialCardView

class StoriesLayoutListener(val owner: StoriesFragment)  : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Ensure you call it only once :
                owner.findCachedViewById(ViewIds.viewMedia)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Here you can get the size :)
                val viewMediaHeight = owner.findCachedViewById(ViewIds.viewMedia)!!.height

                ApplicationGlobal.cardLayoutParams=(owner.findCachedViewById(ViewIds.cardView) as MaterialCardView).layoutParams
                if (ApplicationGlobal.cardLayoutParams!=null){
                    (ApplicationGlobal.cardLayoutParams)!!.height =viewMediaHeight
                }

                (owner.findCachedViewById(ViewIds.cardView) as MaterialCardView).setLayoutParams(ApplicationGlobal.cardLayoutParams)

            }
        }
