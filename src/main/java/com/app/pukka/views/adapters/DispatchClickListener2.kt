package com.app.pukka.views.adapters

import android.content.Intent
import android.net.Uri
import android.view.View
import com.app.pukka.views.interfaces.ActionCallback
import com.giphy.sdk.ui.views.f0
import com.giphy.sdk.ui.views.g
import com.stripe.android.paymentsheet.PaymentSheetActivity
import com.stripe.android.paymentsheet.ui.BaseSheetActivity
import com.stripe.android.stripecardscan.cardscan.CardScanActivity
import com.stripe.android.stripecardscan.scanui.SimpleScanActivity

/**
 * viewId picks the branch and fixes what type target must be; a mismatched pair throws
 * ClassCastException on click.
 */
class DispatchClickListener2(private val viewId: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (viewId) {
            0 -> ((target as StreamCommentsAdapter).context as ActionCallback).onRetry()
            1 -> {
                (target as g).apply {
                    a_4?.let {
                        val media = f
                        val viewMediaIntent = Intent(Intent.ACTION_VIEW)
                        viewMediaIntent.data = Uri.parse(media?.url)
                        viewMediaIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        it.startActivity(viewMediaIntent)
                    }
                    // Runs even when a_4 is null and no intent is started.
                    dismiss()
                }
            }
            2 -> (target as f0).let { it.r0(it.B2?.i?.media) }
            3 -> {
                PaymentSheetActivity.Q(target as PaymentSheetActivity, view)
            }

            4 -> {
                BaseSheetActivity.D(target as BaseSheetActivity, view)
            }

            5 -> {
                CardScanActivity.z(target as CardScanActivity, view)
            }

            else -> {
                SimpleScanActivity.B(target as SimpleScanActivity, view)
            }
        }
    }
}
