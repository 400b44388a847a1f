/*
 * Binds stream gift records to rows in the session contributor dialog, showing the sender's photo
 * with an NSFW badge, the sender's name or the "you" string, the gift image, a favourite marker
 * and a gem amount. The dialog is kept as the fragment that supplies context, strings and the
 * Glide request lifecycle. Preferences are built lazily from it, so binding needs an attached
 * fragment. Gift images are found by resource name at bind time through getImageResId. Callers
 * fill gifts directly and notify the adapter.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.StreamGift
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.dialgofragments.SessionContributorDialog
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView

class StreamGiftsAdapter(mContext: SessionContributorDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment : Fragment = mContext
    val gifts: ArrayList<StreamGift> = ArrayList()
    private val preferences: AppPreferences by lazy { AppPreferences(fragment.requireContext()) }

    override fun getItemCount(): Int {
        return gifts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val giftHolder = holder as StreamGiftViewHolder
        // The !! throws NullPointerException when the sender has no images list. An empty list
        // takes the else branch.
        if (gifts[giftHolder.absoluteAdapterPosition].userId.images!!.isNotEmpty()) {
            giftHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                GeneralFunctions.getUserPhotoUrl(gifts[giftHolder.absoluteAdapterPosition].userId.images!![0])
            )
            // The badge follows the nsfw entry whose name equals the first image. A null list or
            // no match falls back to a new NsfwImages(), so its default isNsfw decides.
            var nsfwImage = gifts[giftHolder.absoluteAdapterPosition].userId.nsfwImages?.firstOrNull {
                it.name == gifts[giftHolder.absoluteAdapterPosition].userId.images!![0] } ?: NsfwImages()
            if (!nsfwImage.isNsfw) {
                giftHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            } else {
                giftHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
            }
        } else {
            giftHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
            // Cleared here as well, so a recycled row never keeps an earlier sender's badge.
            giftHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
        }
        val userModel = preferences.getUserData()
        // Own-row check against the signed-in user read from preferences. Unlike the likes
        // adapter, the name view here has no click handling to clear.
        if (userModel?.user?._id == gifts[giftHolder.absoluteAdapterPosition].userId._id) {
            giftHolder.itemView.findViewById<TextView>(ViewIds.tvUserNameLike)
                .setText(fragment.getString(R.string.you))
        } else {
            giftHolder.itemView.findViewById<TextView>(ViewIds.tvUserNameLike).text =
                gifts[giftHolder.absoluteAdapterPosition].userId.displayName
        }
        val giftImage = getImageResId(gifts[giftHolder.absoluteAdapterPosition].giftId.imageName)

        // Decodes at 150x150 px and shows ic_coin if the load fails, for example when no drawable
        // matches the name.
        Glide.with(fragment).asDrawable().load(getImageResId(gifts[giftHolder.absoluteAdapterPosition].giftId.imageName))
            .dontAnimate().fitCenter().override(150,150)
            .error(R.drawable.ic_coin)
            .into(giftHolder.itemView.findViewById<ImageView>(ViewIds.ivGift))

        val likes = gifts[giftHolder.absoluteAdapterPosition].isFavourite
        if (likes){
            giftHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
        }else{
            giftHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
        }
        // Fall back to the gift's own price when the stream gift carries no amount
        if (gifts[giftHolder.absoluteAdapterPosition].gemsAmount != 0.0){
            giftHolder.itemView.findViewById<TextView>(ViewIds.tvCoinsValue).text = gifts[giftHolder.absoluteAdapterPosition].gemsAmount.toString()
        }else{
            giftHolder.itemView.findViewById<TextView>(ViewIds.tvCoinsValue).text = gifts[giftHolder.absoluteAdapterPosition].giftId.gemsAmount.toString()
        }
        // Only the photo is clickable, with action 5, and a new listener is attached on every
        // bind.
        giftHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(
            cat.ereza.customactivityoncrash.activity.ActionClickListener(
                5,
                this,
                giftHolder
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ActivityHelpers.inflateView(parent, R.layout.layout_stream_gifts)
        return StreamGiftViewHolder(view)
    }

    // Resolves a gift image file name to its drawable resource id
    fun getImageResId(imageName: String): Int {
        // Strips every ".png" from the name and looks it up among the app's drawables, so
        // "rose.png" becomes "rose". getIdentifier returns 0 when no drawable has that name.
        var drawableResourceId = fragment.requireContext().resources.getIdentifier(
            imageName.replace(".png", ""), "drawable",
            fragment.requireContext().packageName
        )
        return drawableResourceId
    }

    internal class StreamGiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

   }
