/*
 * Binds a list of users into search result rows. Callers fill the public users list, and the
 * adapter reads it by holder position on each bind, inflating every row from layout_search_user as
 * a UserViewHolder. Binding sets the first photo with its NSFW badge, the display name, an online
 * marker and a favourite marker. It then attaches a click listener built from this adapter and the
 * holder.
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
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.SearchFragment
import com.facebook.drawee.view.SimpleDraweeView

class UserSearchAdapter(
    fragment: SearchFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = fragment

    /**
     * Filled and cleared by callers; the adapter never notifies itself, so every change must be
     * followed by a notify call.
     */
    val users = ArrayList<UsersList>()

    class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            /**
             * The only view type in use: getItemViewType is not overridden, so RecyclerView
             * reports 0 for every row, and onCreateViewHolder ignores its viewType argument.
             */
            const val viewType = 0
        }
    }

    override fun getItemCount(): Int = users.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as UserViewHolder
        // images must be non-null. When the list is empty, the photo is cleared and the NSFW badge
        // is hidden.
        if (users[viewHolder.adapterPosition].images!!.isNotEmpty()) {
            viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                GeneralFunctions.getUserPhotoUrl(users[viewHolder.adapterPosition].images!![0])
            )
            // Looks up the NSFW entry whose name equals the first image name; with no match or a
            // null nsfwImages list a default NsfwImages is used, and its isNsfw decides the badge.
            val nsfwImages =
                users[viewHolder.absoluteAdapterPosition].nsfwImages?.firstOrNull { nsfwImages: NsfwImages ->
                    nsfwImages.name == users[viewHolder.absoluteAdapterPosition].images!![0]
                } ?: NsfwImages()

            if (nsfwImages.isNsfw) {
                viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                    View.VISIBLE

            } else {

                viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                    View.GONE
            }
        } else {
            viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(null as String?)
            viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
        }
        viewHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
            users[viewHolder.adapterPosition].displayName

        // The online marker shows only when the current user is premium and this user is online;
        // the else branch hides it, which also resets a recycled row.
        if (ApplicationGlobal.isPremium && users[viewHolder.adapterPosition].online) {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                View.GONE
        }
        if (users[viewHolder.adapterPosition].isFavourite) {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility =
                View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility =
                View.GONE
        }
        // A new listener is set on every bind so it refers to the holder just bound.
        viewHolder.itemView.setOnClickListener(
            AdapterClickListener(
                this,
                viewHolder,
                3
            )
        )

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder (
            ActivityHelpers.inflateView (
                parent,
                R.layout.layout_search_user
            )
        )
    }
}
