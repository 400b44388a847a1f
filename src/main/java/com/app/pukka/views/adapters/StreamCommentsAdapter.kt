/*
 * Shows the live-stream chat feed, one row per SendStreamCommentRequestModel, where the type
 * string picks one of four row layouts: comments, gifts or tips, join requests, and invite
 * prompts. Entries arrive only through addComment, which appends and announces one insertion, so
 * the feed only grows. getItemViewType maps the type to a number, and onCreateViewHolder inflates
 * the matching layout and holder. onBindViewHolder casts the holder back using the same number.
 * Taps on avatars, gift icons and invite rows are passed to the hosting LiveStreamActivity that
 * the constructor receives.
 */
package com.app.pukka.views.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.inflateView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView

class StreamCommentsAdapter(mContext: LiveStreamActivity) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Kept as Context, but it is always the LiveStreamActivity passed in, which is why the click
     * handlers can cast it back.
     */
    val context: Context = mContext
    val comments = ArrayList<SendStreamCommentRequestModel>()
    /**
     * Built from the application context on first use and reused on every bind; the gift click
     * handler below still creates fresh instances for its login and coin checks.
     */
    private val preferencesLazy = lazy { AppPreferences(context.applicationContext) }

    /**
     * Turns a gift image file name into a drawable id by dropping ".png" and looking the rest up
     * among this package's drawables, so "heart.png" finds the drawable named heart. getIdentifier
     * returns 0 when there is no such drawable.
     */
    fun resolveDrawableId(imageName: String): Int {
        return context.resources.getIdentifier(imageName.replace(".png", ""), "drawable", context.packageName)

    }

    /**
     * Only the new last slot is announced, so existing rows are not rebound. With two entries
     * already present, the new one lands at index 2.
     */
    fun addComment(comment: SendStreamCommentRequestModel) {
        comments.add(comment)
        notifyItemInserted(comments.size - 1)
    }

    override fun getItemCount() = comments.size

    // View types: 1 invite, 2 comment, 3 join request, 4 gift
    override fun getItemViewType(position: Int): Int {
        val obj = comments[position]
        // Each match overwrites viewType, so any type string other than the three below falls back
        // to 1 and gets the invite layout.
        var viewType = 1
        if ("sendComment" == obj.type)
            viewType = 2

        if ("JoinRequest" == obj.type)
            viewType = 3

        if ("sendGift" == obj.type)
            viewType = 4


        return viewType
    }

    /**
     * Every entry is read at holder.absoluteAdapterPosition rather than position. Both branches of
     * each choice reset padding, visibility and text, because a recycled holder may still show an
     * earlier entry.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (2 == getItemViewType(position)) {
            val h = holder as CommentViewHolder
            h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserStreamImage).setImageURI(GeneralFunctions.getUserPhotoUrl(comments[h.absoluteAdapterPosition].image))

            // Looks for the NSFW record whose name equals the comment's image. A null list or no
            // match gives a fresh NsfwImages, so the badge check below always has a value.
            val findNsdwImg = comments[h.absoluteAdapterPosition].nsfwImages?.find {
                it.name == comments[h.absoluteAdapterPosition].image
            } ?: NsfwImages()
            if (!findNsdwImg.isNsfw) {
                h.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            } else {
                h.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
            }
            // The marker text is never shown. Instead the row becomes a join notice with 26 pixels
            // of top padding and the message view hidden.
            if (comments[h.absoluteAdapterPosition].comment == "joined_the_stream") {
                h.itemView.findViewById<ConstraintLayout>(ViewIds.clContentView).setPadding(0,26,0,0)
                h.itemView.findViewById<TextView>(ViewIds.tvMsg).visibility = View.GONE
                // When the stored user id equals the entry's userId, the name reads as
                // R.string.you followed by the joined text. Otherwise the sender's name is used,
                // and tapping the avatar opens their profile.
                if (preferencesLazy.value.getUserData()?.user?._id == comments[h.absoluteAdapterPosition].userId) {
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).text = "${context.getString(R.string.you)}${context.getString(R.string.st_joined)}"
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(GeneralFunctions.getUserColor(context, comments[h.absoluteAdapterPosition].name, comments[h.absoluteAdapterPosition].userId))
                } else {
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).text = "${comments[h.absoluteAdapterPosition].name}${context.getString(R.string.st_joined)}"
                    h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserStreamImage).setOnClickListener {
                        (context as LiveStreamActivity).showUserProfileForClickedProfile(
                                comments[h.absoluteAdapterPosition].userId)
                    }
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(GeneralFunctions.getUserColor(context, comments[h.absoluteAdapterPosition].name, comments[h.absoluteAdapterPosition].userId))
                }
            }else{
                // Ordinary comment: the padding and message visibility here undo the join-notice
                // layout that a recycled holder may carry.
                h.itemView.findViewById<ConstraintLayout>(ViewIds.clContentView).setPadding(0,0,0,0)
                h.itemView.findViewById<TextView>(ViewIds.tvMsg).visibility = View.VISIBLE
                h.itemView.findViewById<TextView>(ViewIds.tvMsg).text = comments[h.absoluteAdapterPosition].comment
                if (preferencesLazy.value.getUserData()?.user?._id == comments[h.absoluteAdapterPosition].userId) {
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).text = context.getString(R.string.you)
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(GeneralFunctions.getUserColor(context, comments[h.absoluteAdapterPosition].name, comments[h.absoluteAdapterPosition].userId))
                } else {
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).text = comments[h.absoluteAdapterPosition].name
                    h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserStreamImage).setOnClickListener(
                            View.OnClickListener {
                                (context as LiveStreamActivity).showUserProfileForClickedProfile(
                                        comments[h.absoluteAdapterPosition].userId)
                            }
                    )
                    h.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(GeneralFunctions.getUserColor(context, comments[h.absoluteAdapterPosition].name, comments[h.absoluteAdapterPosition].userId))
                }
            }

        }else if (4 == getItemViewType(position)) {
            val h = holder as GiftViewHolder
            // customCoins of 0 means a catalogue gift drawn from a bundled drawable. Any other
            // amount is a coin tip, shown with the coin icon, so 50 reads "Tipped 50".
            if (comments[h.absoluteAdapterPosition].data.customCoins == 0){
                resolveDrawableId(comments[h.absoluteAdapterPosition].data.giftDetail.imageName)
                // Glide loads the drawable id scaled to 150 by 150 and shows the generic gift icon
                // as a placeholder.
                Glide.with(context)
                    .load(resolveDrawableId(comments[h.absoluteAdapterPosition].data.giftDetail.imageName))
                    .fitCenter()
                    .dontAnimate()
                    .override(150, 150)
                    .placeholder(R.drawable.ic_gifts)
                    .into(h.itemView.findViewById<ImageView>(ViewIds.ivGift))
                h.itemView.findViewById<TextView>(ViewIds.tvMsg).text ="Sent ${comments[h.absoluteAdapterPosition].data.giftDetail.name}"
            }else{
                h.itemView.findViewById<ImageView>(ViewIds.ivGift).setImageResource(R.drawable.ic_coin)
                h.itemView.findViewById<TextView>(ViewIds.tvMsg).text ="Tipped ${comments[h.absoluteAdapterPosition].data.customCoins}"
            }
            // Uses the first entry of the sender's image list, which must be non-null. An empty
            // list clears the avatar and hides the NSFW badge.
            if (comments[h.absoluteAdapterPosition].data.userDetail.image!!.isNotEmpty()){
                h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserStreamImage).setImageURI(
                        GeneralFunctions.getUserPhotoUrl(comments[h.absoluteAdapterPosition].data.userDetail.image!![0]))

                val findNsdwImg = comments[h.absoluteAdapterPosition].data.userDetail.nsfwImages?.find {
                    it.name == comments[h.absoluteAdapterPosition].data.userDetail.image!![0]
                } ?: NsfwImages()

                if (!findNsdwImg.isNsfw) {
                    h.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                } else {
                    h.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
                }
            } else {
                h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserStreamImage).setImageURI(null as String?)
                h.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            }

            // Whether the row belongs to the current user is judged by the gift sender's
            // userDetail._id, while the colour for that case comes from the entry's top-level name
            // and userId.
            if (preferencesLazy.value.getUserData()?.user?._id == comments[h.absoluteAdapterPosition].data.userDetail._id) {
                h.itemView.findViewById<TextView>(ViewIds.tvUserName).text =  context.getString(R.string.you)
                h.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(GeneralFunctions.getUserColor(context, comments[h.absoluteAdapterPosition].name, comments[h.absoluteAdapterPosition].userId))
            } else {
                h.itemView.findViewById<TextView>(ViewIds.tvUserName).text = comments[h.absoluteAdapterPosition].data.userDetail.name
                h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserStreamImage).setOnClickListener(
                    View.OnClickListener {
                        (context as LiveStreamActivity).showUserProfileForClickedProfile(
                            comments[h.absoluteAdapterPosition].data.userDetail._id)
                    }
                )
                h.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(GeneralFunctions.getUserColor(context, comments[h.absoluteAdapterPosition].data.userDetail.name, comments[h.absoluteAdapterPosition].data.userDetail._id))
            }
            h.itemView.findViewById<ImageView>(ViewIds.ivGift).visibility = View.VISIBLE

            // Offers to send coins back to the gift sender, but only when a user is logged in and
            // is not the sender. Any balance other than 0.0 opens the activity's custom dialog for
            // that sender. A null user or null coins also counts as not 0.0. At zero coins, the
            // activity shows its popup when isAvailableToDrop is true, and otherwise a toast with
            // R.string.doesnot_own_your_coin.
            h.itemView.findViewById<ImageView>(ViewIds.ivGift).setOnClickListener(View.OnClickListener {
                if (AppPreferences(context).checkLoginUser()) {
                    if (preferencesLazy.value.getUserData()?.user?._id != comments[h.absoluteAdapterPosition].data.userDetail._id) {
                        if (AppPreferences(context).getUserData()?.user?.coins != 0.0) {
                            (context as LiveStreamActivity).createCustomDialog(comments[h.absoluteAdapterPosition].data.userDetail)
                        } else {
                            if ((context as LiveStreamActivity).isAvailableToDrop)
                                (context as LiveStreamActivity).showPopup()
                            else
                                (context as LiveStreamActivity).showToast(context.getString(R.string.doesnot_own_your_coin))
                        }
                    }
                }
            })
        }else if (3 == getItemViewType(position)) {
            // A join-request row as a whole opens the same invite flow as the invite row.
            val h = holder as JoinerViewHolder
            h.itemView.setOnClickListener {
                (context as LiveStreamActivity).onClickOfSendInvites()
            }
        } else {
            // Covers view type 1 and any other number, matching the else branch of
            // onCreateViewHolder.
            val h = holder as InviteViewHolder
            h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvSendInvite).setOnClickListener {
                (context as LiveStreamActivity).onClickOfSendInvites()
            }

            h.itemView.findViewById<TextView>(ViewIds.tvMsg).setOnClickListener {
                (context as LiveStreamActivity).onClickOfSendInvites()
            }
        }
    }

    /**
     * Layout choice mirrors getItemViewType. Unknown numbers fall back to the invite layout, so
     * every view type gets a holder of the class that onBindViewHolder casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val requestId: Int
        when (viewType) {
            2 -> {
                requestId = R.layout.layout_stream_comment
                return CommentViewHolder(parent.inflateView(requestId))
            }
            4 -> {
                requestId = R.layout.layout_stream_gift
                return GiftViewHolder(parent.inflateView(requestId))
            }
            3 -> {
                requestId = R.layout.layout_joiner
                return JoinerViewHolder(parent.inflateView(requestId))
            }
            else -> {
                requestId = R.layout.layout_invite_fav
                return InviteViewHolder(parent.inflateView(requestId))
            }
        }
    }

    /**
     * The holders keep no view references, so each bind looks up its views again with
     * findViewById.
     */
    inner class CommentViewHolder(view: View) : ViewHolder(view)

    inner class GiftViewHolder(view: View) : ViewHolder(view)

    inner class JoinerViewHolder(view: View) : ViewHolder(view)

    inner class InviteViewHolder(view: View) : ViewHolder(view)
}
