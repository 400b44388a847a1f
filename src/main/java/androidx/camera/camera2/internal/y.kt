/*
 * Handles list refreshes and live-stream signals for two screens, chosen by whichever callback
 * fires. `target` is cast to `CreateGroupDialogFragment` on refresh and to `LiveStreamActivity` on
 * a signal, so each instance must wrap the screen matching the callback it is registered for.
 * Signals are dispatched by their type string. Most payloads are JSON parsed with Gson into
 * `SendStreamCommentRequestModel`. The result then updates the viewer counts, the comments list,
 * publishing state, the invite dialog or the gift overlay.
 */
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
import com.bumptech.glide.Glide
import com.google.gson.Gson

class y(val target: Any) : Session.SignalListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // The cast throws `ClassCastException` if `target` is any other type. A refresh reloads
        // the users list and re-runs the user search with an empty query.
        val target = target as CreateGroupDialogFragment
        (target.userViewModel.value as StoriesViewModel).loadUsersList(false)
        (target.chatListViewModel.value as UserSearchViewModel).searchUsers("", true)
    }

    override fun onSignalReceived(session: Session?, type: String?, data: String?, connection: Connection?) {
        // The cast throws `ClassCastException` unless `target` is a `LiveStreamActivity`.
        val that = target as LiveStreamActivity
        // A null or unrecognised type matches no branch, and the signal is ignored.
        when (type) {
            "JoinStream" -> {
                // `data!!` throws if the signal carries no payload. Join and leave are handled
                // identically, because the payload's count is the new total rather than a change.
                val model = Gson()
                    .fromJson(data!!.toString(), SendStreamCommentRequestModel::class.java)
                // A negative count is skipped, so both text views and `viewerCount` keep their
                // previous value. `viewerCount` is stored as the same string the views show.
                if (model.count >= 0) {
                    (that.findCachedViewById(ViewIds.tvSubscriberViewers) as TextView).text = model.count.toString()
                    (that.findCachedViewById(ViewIds.tvViewers) as TextView).text = model.count.toString()
                    that.viewerCount = model.count.toString()
                }
            }

            "LeaveStream" -> {
                val model = Gson()
                    .fromJson(data!!.toString(), SendStreamCommentRequestModel::class.java)
                if (model.count >= 0) {
                    (that.findCachedViewById(ViewIds.tvSubscriberViewers) as TextView).text = model.count.toString()
                    (that.findCachedViewById(ViewIds.tvViewers) as TextView).text = model.count.toString()
                    that.viewerCount = model.count.toString()
                }
            }

            "JoinRequest" -> {
                // The payload is ignored; the comment added carries only its type. The list then
                // scrolls to position `itemCount - 1`, its last row.
                that.commentsAdapter.addComment(SendStreamCommentRequestModel(type = "JoinRequest"))
                (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                    (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
            }

            "AcceptRequest" -> {
                // Order matters: `initPublisher` runs before `publish` reads `that.publisher`.
                // `session!!` throws if the callback passes no session.
                that.initPublisher()
                session!!.publish(that.publisher)
                (that.findCachedViewById(ViewIds.tvGoLive) as TextView).text = that.getString(R.string.st_leave)
            }

            "StopStream" -> {
                // The view model is told to stop the stream before the activity ends it locally.
                that.liveStreamViewModel.stopStream(that.streamId)
                that.endStream()
            }

            "inviteSendForStream" -> {
                // The invite dialog is shown only while the go-live label, trimmed, equals the
                // join string. After an accepted request that label reads "leave", so no invite
                // appears.
                if ((that.findCachedViewById(ViewIds.tvGoLive) as TextView).text.toString().trim() ==
                    that.getString(R.string.st_join)
                )
                    InviteRequestDialogFragment.newInstance(that.streamId, that.currentUser.displayName)
                        .show(that.supportFragmentManager, "")
            }

            "sendComment" -> {
                val model = Gson()
                    .fromJson(data!!.toString(), SendStreamCommentRequestModel::class.java)
                // Unlike the gift branch, the parsed model is added with whatever type the payload
                // carried.
                that.commentsAdapter.addComment(model)
                (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                    (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
            }

            "sendGift" -> {
                val model = Gson()
                    .fromJson(data!!.toString(), SendStreamCommentRequestModel::class.java)
                // The type is overwritten with "sendGift", so the adapter treats the entry as a
                // gift whatever the payload's own type field says.
                model.type = type
                that.commentsAdapter.addComment(model)
                (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).scrollToPosition(
                    (that.findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter!!.itemCount - 1
                )
                (that.findCachedViewById(ViewIds.tvSubscriberGifts) as TextView).text = model.data.giftCounts.toString()
                (that.findCachedViewById(ViewIds.tvGifts) as TextView).text = model.data.giftCounts.toString()


                val giphonLIst = model.data
                (that.findCachedViewById(ViewIds.ivVirtualGift) as ImageView).visibility = View.VISIBLE
                val requestManager = Glide.with(that)
                // A non-zero `customCoins` always shows the coin drawable; otherwise the drawable
                // is looked up from the gift's image name.
                val drawableId = if (giphonLIst.customCoins != 0) {
                    R.drawable.ic_coin
                } else {
                    // The adapter lookup runs twice; only the second result is used.
                    that.commentsAdapter.resolveDrawableId(giphonLIst.giftDetail.imageName)
                    that.commentsAdapter.resolveDrawableId(giphonLIst.giftDetail.imageName)
                }
                // The drawable is loaded at a fixed 150 by 150 size, showing the gifts icon until
                // it is ready.
                requestManager.`as`(Drawable::class.java)
                    .load(drawableId).dontAnimate().centerCrop().override(150, 150)
                    .placeholder(R.drawable.ic_gifts).into(that.findCachedViewById(ViewIds.ivVirtualGift) as ImageView)

                // The gift image fades from fully transparent to opaque.
                val animZoomIn = ObjectAnimator.ofFloat(
                    that.findCachedViewById(ViewIds.ivVirtualGift) as ImageView, //imageView
                    "alpha", //name of the property to animate
                    0f, 1F
                )

                // With a gift duration of 3001 ms, this truncating division gives 1500 ms: the
                // fade takes half the total time.
                val duration = that.giftAnimationDuration / 2
                animZoomIn.duration = duration

                //start animation
                val set = AnimatorSet()
                set.play(animZoomIn)
                set.start()

                // `i(2, that)` is posted with the same delay, so it runs once the fade-in has
                // finished.
                that.handler.postDelayed(i(2, that), duration)

            }
        }
    }
}
