/*
 * Click listener keyed by selector. Selector 0, on a StoriesFragment, opens the GIF picker for
 * premium users and sends other users to SubscriptionActivity. Selector 1, on a StoriesAdapter,
 * forwards an add-more click to the adapter's fragment, which must implement
 * StoriesActionListener.
 */
package com.app.pukka.views.Stories

import android.content.Intent
import android.view.View
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.StoriesAdapter
import com.giphy.sdk.ui.views.GiphyDialogFragment

class StoryClickListener(
    val selector: Int,
    val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {


        when (selector) {
            0 -> {
                val u = (owner as StoriesFragment).preferences.getUserData()
                // No stored user, or no flag, counts as not premium.
                val isPremium = u?.user?.isPremium ?: false

                if (isPremium) {
                    // The story is paused first; GiphyDialogListener resumes it when a GIF is
                    // picked or the picker closes.
                    owner.dialog()
                    owner.gif =
                        GiphyDialogFragment.newInstance(owner.giphySettings.copy(selectedContentType = owner.selectedContentType))
                    owner.gif!!.gifSelectionListener =
                        GiphyDialogListener(owner)
                    owner.gif!!.show(owner.childFragmentManager, "gifs_dialog")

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
                ((owner as StoriesAdapter).fragment as StoriesAdapter.StoriesActionListener).onAddMoreClicked()
            }
        }
    }

}
