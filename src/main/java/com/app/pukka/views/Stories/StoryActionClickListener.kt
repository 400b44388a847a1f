/*
 * Click listener whose selector picks both the owner's type and the action. Selector 0 pauses a
 * StoriesFragment and opens the top-up dialog over it, 1 goes back from a SubscriptionActivity,
 * and 2 dismisses a GiftDialogFragment. The owner is cast at click time, so a selector paired with
 * the wrong owner throws ClassCastException, and any other selector does nothing.
 */
package com.app.pukka.views.Stories

import android.view.View
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.dialgofragments.TopUpDialogFragment
import com.app.pukka.views.dialgofragments.GiftDialogFragment

class StoryActionClickListener(
    val selector: Int,
    val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {

        when (selector) {

            0 -> {
                (owner as StoriesFragment).dialog()
                TopUpDialogFragment().show(owner.childFragmentManager, "")
            }
            1 -> {
                (owner as SubscriptionActivity).onBackPressed()
            }
            2 -> {
                (owner as GiftDialogFragment).dismiss()
            }

        }
    }

}
