/*
 * Handles taps on a NearByAdapter row's like control: a single tap likes the user at a fixed
 * position, and a double tap opens that user through the fragment's listener. A like needs premium
 * or a position below 60, and then premium or remaining likes above zero. Without remaining likes
 * the subscription screen opens, and a user who is already liked gets a toast instead.
 */
package com.app.pukka.views.adapters

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.app.pukka.R
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.utils.DebouncedClickListener

class LikeClickHandler(private val position: Int, private val adapter: NearByAdapter, private val holder: NearByAdapter.NearByViewHolder) : DebouncedClickListener() {
    override fun onSingleClick() {
        // Taps by non-premium users at position 60 or above do nothing; for example, position 75
        // without premium skips every branch.
        if (ApplicationGlobal.isPremium || position < 60){
            if (!adapter.users[position].isLiked){

                // Non-premium users need remainingLikes above zero, otherwise the subscription
                // screen opens. The count is only read here, not decremented.
                if (ApplicationGlobal.isPremium || ApplicationGlobal.remainingLikes>0){
                    val animBounce = AnimationUtils.loadAnimation(adapter.fragment.requireContext(), R.anim.anim_bounce_up)
                    holder.itemView.findViewById<ImageView>(R.id.ivLive).visibility = View.VISIBLE;
                    holder.itemView.findViewById<ImageView>(R.id.ivLive).startAnimation(animBounce)
                    // The delayed task runs on the main looper 700 ms after the bounce starts.
                    Handler(Looper.getMainLooper()).postDelayed(androidx.camera.camera2.internal.i(3,holder), 700)
                    (adapter.fragment as NearByAdapter.NearByListener).onUserFavourited(adapter.users[position] as UsersList)
                    // This is set after the listener call, so a later single tap on this user
                    // shows the expiry toast instead of liking again.
                    adapter.users[position].isLiked = true
                }
                else{
                    val intent = Intent(adapter.fragment.requireContext(),SubscriptionActivity::class.java)
                    adapter.fragment.requireContext().startActivity(intent)
                }

            }
            else {
                adapter.lazyValue.value.showToast(adapter.fragment.requireContext()
                    .getString(R.string.st_like_expiry_message),true)
            }
        }
    }

    override fun onDoubleClick() {
        // ignore taps arriving within 500 ms of the last accepted one
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
            return
        }
        // The stamp is refreshed before dispatch, so a second double tap within 500 ms is dropped.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        (adapter.fragment as NearByAdapter.NearByListener).onUserSelected(adapter.users[(position)] as UsersList)
    }

}
