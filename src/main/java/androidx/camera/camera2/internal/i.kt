/*
 * Runs one of two UI tasks chosen by kind: kind 2 fades out the live stream's gift image, and kind
 * 3 hides a list row's live badge; other kinds do nothing.
 */
package androidx.camera.camera2.internal

import android.animation.ObjectAnimator
import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.VirtualGiftAnimatorListener
import com.app.pukka.views.adapters.NearByAdapter

/** Runs the task selected by [kind] on [payload]. */
class i(@JvmField val kind: Int, @JvmField val payload: Any?) : Runnable {
    override fun run() { when(kind) {
        2 -> { val activity = payload as LiveStreamActivity; LiveStreamActivity.DEFAULT_INDEX
            val animator = ObjectAnimator.ofFloat(activity.findCachedViewById(ViewIds.ivVirtualGift) as ImageView, "alpha", 1.0f, 0.0f)
            // The fade lasts half of the activity's gift animation time, using integer division,
            // so 3001 becomes 1500 ms; the listener reacts when the fade ends.
            animator.setDuration((activity.giftAnimationDuration / 2).toLong())
            animator.addListener(VirtualGiftAnimatorListener(activity))
            animator.start() }
        3 -> { val e = payload as NearByAdapter.NearByViewHolder
            // The running animation is cleared before the badge is set to gone (8).
            e.itemView.findViewById<ImageView>(ViewIds.ivLive).clearAnimation()
            e.itemView.findViewById<ImageView>(ViewIds.ivLive).setVisibility(8) }
    } }
}
