package com.app.pukka.views.Stories

import android.content.Intent
import android.view.View
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.StoriesAdapter
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.views.f0
import com.stripe.android.stripe3ds2.views.InformationZoneView

class StoryClickListener(
    val selector: Int,
    val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {


        // Each selector fixes the type of owner; a mismatch throws ClassCastException on click.
        when (selector) {
            0 -> {
                val u = (owner as StoriesFragment).dataDao.dataModel()
                val isPremium = u?.user?.isPremium ?: false

                // A missing data model or user counts as not premium and opens
                // SubscriptionActivity instead of the GIF picker.
                if (isPremium) {
                    owner.dialog()
                    owner.gif =
                        f0.a.a(com.giphy.sdk.ui.g.a(owner.giphySettings, owner.selectedContentType))
                    // The listener is attached before the dialog is shown, so every picker
                    // callback reaches this fragment.
                    owner.gif!!.W2 =
                        GiphyDialogListener(owner)
                    owner.gif!!.k0(owner.childFragmentManager, "gifs_dialog")

                } else {
                    owner.startActivity(
                        Intent(
                            owner.requireContext(),
                            SubscriptionActivity::class.java
                        )
                    )
                }

            }
            1 -> {
                ((owner as StoriesAdapter).fragment as StoriesAdapter.StoriesListener).viewMore()
            }
            2 -> {
                val view = owner as com.giphy.sdk.ui.views.k
                // The clicked view's tag must hold a GPHContentType.
                view.setGphContentType(v.tag as GPHContentType)
                view.b_3.invoke(view.d_3)
            }
            else -> {
                 InformationZoneView.b(owner as InformationZoneView, v)
            }

        }
    }

}
