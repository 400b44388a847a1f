package com.app.pukka.utils

import android.view.View
import androidx.appcompat.app.e
import com.app.pukka.views.adapters.FilterOptionsAdapter
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.User
import com.giphy.sdk.ui.views.f0
import com.giphy.sdk.ui.views.i
import com.stripe.android.stripe3ds2.views.InformationZoneView

/**
 * Action codes 4 and up hand the clicked view to InformationZoneView.c.
 */
class DialogClickListener(private val action: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val dialog = owner as e
                dialog.dismiss()
            }
            1 -> {
                val owner = owner as FilterOptionsAdapter
                owner.visibleOptions.addAll(owner.allOptions)
                owner.notifyDataSetChanged()
            }
            2 -> {
                val fragment = owner as i
                val media: Media = fragment.Y
                val user: User? = media.user
                // The username callback runs only when the media has a user, and e0 runs in both
                // cases.
                if (user != null) {
                    fragment.g2.invoke(user.username)
                }
                fragment.e0(false, false)
            }
            3 -> {
                val fragment = owner as f0
                fragment.I?.let {
                    it.onBackPressed()
                }
            }
            else -> InformationZoneView.c(owner as InformationZoneView, view)
        }
    }
}
