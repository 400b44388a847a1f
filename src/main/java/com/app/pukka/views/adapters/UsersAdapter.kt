/*
 * Renders one row per user, showing the first photo, an NSFW badge, the display name and icons for
 * online, live, travel and video status. Each icon is set to VISIBLE or GONE on every bind, so a
 * recycled row carries nothing over. The users list is owned here and filled from outside. Row
 * taps go to a MultiClickListener given this adapter and the holder.
 */
package com.app.pukka.views.adapters

import android.util.DisplayMetrics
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
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.MultiClickListener
import com.app.pukka.views.fragments.FavouriteFragment
import com.facebook.drawee.view.SimpleDraweeView

class UsersAdapter(fragment: FavouriteFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment: Fragment = fragment
    /**
     * Filled by outside code. The row count is its size, so each change needs a matching notify
     * call.
     */
    val users = ArrayList<UsersList>()

    /**
     * Contract for receiving a chosen user.
     */
    interface UserSelectListener {
        fun onUserSelected(user: UsersList)
    }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val b = holder as UserViewHolder
        val metrics = DisplayMetrics()
        fragment.requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // The photo height is half the display width, for example 540 px on a 1080 px wide screen.
        // It is written into the existing layout params on every bind.
        val width = metrics.widthPixels / 2
        b.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).layoutParams.height = width
        // The photo and NSFW badge are set from the first image. With a null or empty images list
        // the photo is cleared and the badge hidden.
        if (!users[b.adapterPosition].images.isNullOrEmpty()) {
            b.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(GeneralFunctions.getUserPhotoUrl(users[b.absoluteAdapterPosition].images!![0]))
            // The badge follows the NsfwImages entry whose name equals the first image. If
            // nsfwImages is null or has no match, a default NsfwImages decides it.
            val isNsfw = users[b.absoluteAdapterPosition].nsfwImages?.firstOrNull {
                it.name == users[b.absoluteAdapterPosition].images!![0]
            } ?: NsfwImages()
            if(isNsfw.isNsfw.not()){
                b.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            }else{
                b.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
            }

        } else {
            // The cast picks the String overload of setImageURI, which a bare null could not
            // choose between.
            b.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
            b.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
        }
        b.itemView.findViewById<TextView>(ViewIds.tvUserName).text = users[b.adapterPosition].displayName
        if (users[b.absoluteAdapterPosition].online) {
            b.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
        } else {
            b.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
        }
        if (users[b.adapterPosition].isStreaming) {
            b.itemView.findViewById<ImageView>(ViewIds.ivIslIve).visibility = View.VISIBLE
        } else {
            b.itemView.findViewById<ImageView>(ViewIds.ivIslIve).visibility = View.GONE
        }
        if (users[b.adapterPosition].showTravelStatus) {
            b.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility = View.VISIBLE
        } else {
            b.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility = View.GONE
        }
        // isBlank counts whitespace too, so a videoUrl of only spaces hides the video icon.
        if (users[b.adapterPosition].videoUrl.isBlank().not()) {
            b.itemView.findViewById<ImageView>(ViewIds.ivVideo).visibility = View.VISIBLE
        } else {
            b.itemView.findViewById<ImageView>(ViewIds.ivVideo).visibility = View.GONE
        }
        b.itemView.setOnClickListener(MultiClickListener(1, this, b))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder(
            ActivityHelpers.inflateView(
                parent,
                R.layout.layout_favourite
            )
        )
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
             val viewType = 0
        }
    }
}
