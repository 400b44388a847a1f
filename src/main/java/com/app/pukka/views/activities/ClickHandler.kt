/*
 * One click listener whose action depends on kind: 0 opens the Play Store subscriptions page from
 * SubscriptionActivity, 1 and 2 dismiss the dialog fragment given as target, and any other kind
 * does nothing; the target must match the type its kind casts to.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.net.Uri
import com.app.pukka.views.dialgofragments.BaseDialogFragment3
import com.giphy.sdk.ui.views.GiphyDialogFragment

class ClickHandler(val kind: Int, val target: Any) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> (target as SubscriptionActivity).startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
            1 -> (target as BaseDialogFragment3).dismiss()
            2 -> (target as GiphyDialogFragment).dismiss()
        }
    }
}
