/*
 * Routes every tap on a view to one of several screen actions, chosen by the actionId fixed at
 * construction. Each branch casts target and argument to the types it needs. Branches 3, 4 and the
 * gift branch share one timestamp field with DispatchingClickListener. Because of this, an
 * accepted tap in any of them blocks taps in all of them for the next 500 ms.
 */
package cat.ereza.customactivityoncrash.activity

import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.models.Prediction
import com.app.pukka.repository.models.StreamGift
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.FilterAdapter3
import com.app.pukka.views.adapters.LikesAdapter
import com.app.pukka.views.adapters.LocationSearchAdapter
import com.app.pukka.views.adapters.StreamGiftsAdapter
import com.app.pukka.views.adapters.StreamViewersAdapter
import com.app.pukka.views.fragments.ChooseLocationFragment
import com.app.pukka.views.interfaces.PredictionCallback
import com.app.pukka.views.interfaces.SimpleCallback

/**
 * Target and argument must match the types the chosen branch casts to; otherwise onClick throws
 * ClassCastException. Any actionId outside 0 to 4 falls to the gift branch.
 */
class ActionClickListener(
    @JvmField val actionId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : View.OnClickListener {

    override fun onClick(it: View?) {
        when (actionId) {
            0 -> {
                // Ends the app outright: the error activity is finished, the current process is
                // killed, and System.exit(10) follows.
                val activity = target as DefaultErrorActivity
                activity.finish()
                Process.killProcess(Process.myPid())
                System.exit(10)
            }
            1 -> {
                val callBack = target as SimpleCallback
                val dialog = argument as AlertDialog
                // The callback fires before dismissal, so if onComplete throws, the dialog stays
                // open.
                callBack.onComplete()
                dialog.dismiss()
            }
            2 -> {
                val adapter = target as FilterAdapter3
                val holder = argument as FilterAdapter3.AddressViewHolder
                // The tapped row's position is stored on the adapter before the location screen
                // opens.
                adapter.selectedPosition = holder.absoluteAdapterPosition
                // requireContext() throws if the adapter's fragment is detached, and the cast
                // requires the host to be a BaseAppCompactActivity.
                val activity = adapter.fragment.requireContext() as BaseAppCompactActivity
                val fragment = ChooseLocationFragment()
                val bundle = Bundle()
                bundle.putBoolean("transparentStatus", true)
                bundle.putString("from", "createEvent")
                fragment.arguments = bundle
                ActivityHelpers.showFragment(activity, null, R.id.flMainContainerMain, fragment,
                    R.animator.slide_right_in, R.animator.slide_right_out, false, 1897)
            }
            3 -> {
                val adapter = target as LikesAdapter
                val holder = argument as LikesAdapter.LikeViewHolder
                // a click within 500 ms of the previous one is ignored
                val doubleClick: Boolean
                // Only an accepted tap moves a_4, so dropped taps do not extend the window.
                // Example: with the last accepted tap at 10000 ms, a tap at 10300 ms gives 300 <
                // 500 and is dropped. A tap at 10600 ms passes and sets a_4 to 10600.
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
                    doubleClick = true
                } else {
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    doubleClick = false
                }
                if (!doubleClick) {
                    // The adapter's fragment must implement LikesListener, and the row at the
                    // holder's position must be a Like.
                    val fragment = adapter.fragment
                    (fragment as LikesAdapter.LikesListener)
                        .onLikeSelected(adapter.likes[holder.absoluteAdapterPosition] as Like)
                    // After the listener is notified, the row's user name and message text are set
                    // to the primary text colour.
                    val userName = holder.itemView.findViewById<TextView>(ViewIds.tvUserNameLike)
                    userName.setTextColor(
                        ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryText)
                    )
                    holder.itemView.findViewById<TextView>(ViewIds.tvMessage)
                        .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryText))
                }
            }
            4 -> {
                val adapter = target as LocationSearchAdapter
                val holder = argument as LocationSearchAdapter.LocationViewHolder
                val doubleClick: Boolean
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
                    doubleClick = true
                } else {
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    doubleClick = false
                }
                if (!doubleClick) {
                    (adapter.mContext as PredictionCallback)
                        .onPredictionShown(adapter.predictions[holder.adapterPosition] as Prediction)
                }
            }
            else -> {
                // Reached for every actionId that is not 0 to 4.
                val adapter = target as StreamGiftsAdapter
                val holder = argument as StreamGiftsAdapter.StreamGiftViewHolder
                val doubleClick: Boolean
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
                    doubleClick = true
                } else {
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    doubleClick = false
                }
                if (!doubleClick) {
                    (adapter.fragment as StreamViewersAdapter.ViewerListener)
                        .onViewerSelected((adapter.gifts[holder.absoluteAdapterPosition] as StreamGift).userId._id)
                }
            }
        }
    }
}
