/*
 * Routes taps to one of three actions chosen by actionId. Action 0 restarts the app from the crash
 * error screen using its config. Action 2 reports the tapped reward gift to the adapter's context
 * after a 500 ms debounce. Every other value, including 1, reports a stream comment's userId to
 * the adapter's context.
 */
package cat.ereza.customactivityoncrash.activity

import android.os.SystemClock
import android.view.View
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.views.adapters.RewardsAdapter
import com.app.pukka.views.adapters.StreamCommentsAdapter
import com.app.pukka.views.interfaces.LiveStreamListener

class DispatchingClickListener(
    @JvmField val actionId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : View.OnClickListener {

    override fun onClick(it: View?) {
        when (actionId) {
            // The target must be the DefaultErrorActivity and the argument its CaocConfig, or the
            // casts throw.
            0 -> CustomActivityOnCrash.restartApplication(
                target as DefaultErrorActivity,
                argument as CaocConfig
            )
            2 -> {
                val adapter = target as RewardsAdapter
                val holder = argument as RewardsAdapter.RewardsViewHolder
                // a click within 500 ms of the previous one is ignored
                val doubleClick: Boolean
                // a_4 is the same field ActionClickListener uses, so a tap accepted there within
                // the last 500 ms also drops this one.
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
                    doubleClick = true
                } else {
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    doubleClick = false
                }
                if (!doubleClick) {
                    (adapter.mContext as RewardsAdapter.RewardsListener)
                        .onGiftSelected(adapter.gifts[holder.absoluteAdapterPosition] as RecievedGift)
                }
            }
            else -> {
                // This branch has no debounce, so each rapid tap calls onUserClicked again.
                val adapter = target as StreamCommentsAdapter
                val holder = argument as StreamCommentsAdapter.CommentViewHolder
                (adapter.context as LiveStreamListener)
                    .onUserClicked((adapter.comments[holder.absoluteAdapterPosition] as SendStreamCommentRequestModel).userId)
            }
        }
    }
}
