package androidx.camera.camera2.internal

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.viewmodels.UserSearchViewModel
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.dialgofragments.CreateGroupDialogFragment
import com.app.pukka.views.dialgofragments.InviteRequestDialogFragment
import com.opentok.android.Connection
import com.opentok.android.Session

/**
 * Each override casts target to a different type, so one instance serves only the interface whose
 * method matches the object it was built with; a mismatched call throws ClassCastException.
 */
class y(val target: Any) : androidx.concurrent.futures.b.c<Any?>, Session.SignalListener, SwipeRefreshLayout.f,
    com.google.android.exoplayer2.extractor.a.d {
    override fun b() {
        val target = target as CreateGroupDialogFragment
        (target.userViewModel.value as StoriesViewModel).loadUsersList(false)
        (target.chatListViewModel.value as UserSearchViewModel).searchUsers("", true)
    }

    override fun f(listener: androidx.concurrent.futures.b.a<Any?>): Any {
        val that = target as i0
        that.c_3.execute(p(1, that, listener))
        // getAndIncrement gives every call its own request number in the returned label, even if
        // the execute above is still pending.
        return "Release[request=" + that.L.getAndIncrement() + "]"
    }

    override fun a(timeUs: Long): Long {
        val that = target as com.google.android.exoplayer2.extractor.o
        // Scales microseconds to units at e per second and clamps to 0..j-1. For example,
        // 2,500,000 us at e = 44,100 gives 110,250; with j = 100,000 it becomes 99,999.
        // Multiplying before dividing keeps precision but needs timeUs * e to fit in a Long.
        val clamped = com.google.android.exoplayer2.util.d0.i(timeUs * that.e / 1000000L, 0L, that.j - 1L)
        return clamped
    }

    fun reconnect() {
        val that = target as io.sentry.j2
        run {
            val lastNetwork = that.r
            // When B is set, z runs only if q is false or a() reports true. Otherwise w runs only
            // when the last network state r has its a flag set.
            if (that.B != null) {
                if (!that.q || that.a())
                    that.z()
            } else if (lastNetwork.a) {
                that.w(lastNetwork.b)
            }
        }
    }

    override fun onSignalReceived(session: Session?, type: String?, data: String?, connection: Connection?) {
        val that = target as LiveStreamActivity
        when (type) {
            "JoinStream" -> {
                // data!! throws if a join signal arrives without a payload.
                val model = com.google.gson.i()
                    .b(SendStreamCommentRequestModel::class.java, data!!.toString()) as SendStreamCommentRequestModel
                // A negative count leaves both labels and viewerCount unchanged.
                if (model.count >= 0) {
                    (that.findCachedViewById(ViewIds.tvSubscriberViewers) as TextView).text = model.count.toString()
                    (that.findCachedViewById(ViewIds.tvViewers) as TextView).text = model.count.toString()
                    that.viewerCount = model.count.toString()
                }
            }

            "LeaveStream" -> {
                val model = com.google.gson.i()
                    .b(SendStreamCommentRequestModel::class.java, data!!.toString()) as SendStreamCommentRequestModel
                if (model.count >= 0) {
                    (that.findCachedViewById(ViewIds.tvSubscriberViewers) as TextView).text = model.count.toString()
                    (that.findCachedViewById(ViewIds.tvViewers) as TextView).text = model.count.toString()
                    that.viewerCount = model.count.toString()
                }
            }

            "JoinRequest" -> {
                // Adds an entry that carries only its type, then scrolls so the newest row is
                // visible.
                that.commentsAdapter.addComment(SendStreamCommentRequestModel(type = "JoinRequest"))
                (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                    (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
            }

            "AcceptRequest" -> {
                // publish is given that.publisher, so initPublisher runs before it. session!!
                // throws on a null session.
                that.initPublisher()
                session!!.publish(that.publisher)
                (that.findCachedViewById(ViewIds.tvGoLive) as TextView).text = that.getString(R.string.st_leave)
            }

            "StopStream" -> {
                that.liveStreamViewModel.stopStream(that.streamId)
                that.endStream()
            }

            "inviteSendForStream" -> {
                // The invite dialog opens only while the go-live label, after trimming, reads the
                // join string.
                if ((that.findCachedViewById(ViewIds.tvGoLive) as TextView).text.toString().trim() ==
                    that.getString(R.string.st_join)
                )
                    InviteRequestDialogFragment.newInstance(that.streamId, that.currentUser.displayName)
                        .k0(that.supportFragmentManager, "")
            }

            "sendComment" -> {
                val model = com.google.gson.i()
                    .b(SendStreamCommentRequestModel::class.java, data!!.toString()) as SendStreamCommentRequestModel
                that.commentsAdapter.addComment(model)
                (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                    (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
            }

            "sendGift" -> {
                val model = com.google.gson.i()
                    .b(SendStreamCommentRequestModel::class.java, data!!.toString()) as SendStreamCommentRequestModel
                // The signal type overwrites whatever type the payload carried, so the adapter
                // always sees "sendGift" here.
                model.type = type
                that.commentsAdapter.addComment(model)
                (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                    (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
                (that.findCachedViewById(ViewIds.tvSubscriberGifts) as TextView).text = model.data.giftCounts.toString()
                (that.findCachedViewById(ViewIds.tvGifts) as TextView).text = model.data.giftCounts.toString()


                val giphonLIst = model.data
                (that.findCachedViewById(ViewIds.ivVirtualGift) as ImageView).visibility = View.VISIBLE
                val requestManager = com.bumptech.glide.b.b(that).e(that)
                // A nonzero customCoins shows the coin icon and skips the image-name lookup.
                val drawableId = if (giphonLIst.customCoins != 0) {
                    R.drawable.ic_coin
                } else {
                    // The adapter lookup runs twice; only the second result is used.
                    that.commentsAdapter.resolveDrawableId(giphonLIst.giftDetail.imageName)
                    that.commentsAdapter.resolveDrawableId(giphonLIst.giftDetail.imageName)
                }
                com.bumptech.glide.n(requestManager.a_4, requestManager, Drawable::class.java, requestManager.b)
                    .M(drawableId).b().O().l(150, 150)
                    .n(R.drawable.ic_gifts).J(that.findCachedViewById(ViewIds.ivVirtualGift) as ImageView)

                // Despite its name, this is a fade-in: alpha goes from 0 to 1.
                val animZoomIn = ObjectAnimator.ofFloat(
                    that.findCachedViewById(ViewIds.ivVirtualGift) as ImageView, //imageView
                    "alpha", //name of the property to animate
                    0f, 1F
                )

                // Integer halving: 3,000 gives 1,500 and 1,501 gives 750.
                val duration = that.giftAnimationDuration / 2
                animZoomIn.duration = duration

                //start animation
                val set = AnimatorSet()
                set.play(animZoomIn)
                set.start()

                // Uses the same delay as the fade-in, so the posted task runs as the fade-in
                // finishes.
                that.handler.postDelayed(i(2, that), duration)

            }
        }
    }
}
