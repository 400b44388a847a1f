/*
 * Lists group chat participants, one row per UsersList in users. Each row shows an avatar, the
 * display name, and markers for favourite and online. The users list is a public field with no
 * adding method that notifies the adapter, so any code that changes it must notify the adapter
 * itself. All rows share one layout and one holder type.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.GroupChatFragment
import com.facebook.drawee.view.SimpleDraweeView

class UsersListAdapter(mContext: GroupChatFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val users = ArrayList<UsersList>()

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because onCreateViewHolder only ever creates
        // ParticipantViewHolder.
        val h = holder as ParticipantViewHolder
        // The avatar is set only when images has at least one entry. A null or empty list clears
        // the image view.
        if (!users[h.absoluteAdapterPosition].images.isNullOrEmpty()) {
            h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                GeneralFunctions.getUserPhotoUrl(users[h.absoluteAdapterPosition].images?.get(0)?:""))
        } else {
            h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
        }
        h.itemView.findViewById<TextView>(ViewIds.tvUserName).text = users[h.absoluteAdapterPosition].displayName
        // Each marker is set in both branches so that a recycled row never keeps another
        // participant's favourite or online badge.
        if(users[h.absoluteAdapterPosition].isFavourite){
            h.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility=View.VISIBLE
        }
        else{
            h.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility=View.GONE
        }
        if(users[h.absoluteAdapterPosition].online){
            h.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility=View.VISIBLE
        }
        else{
            h.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility=View.GONE
        }
    }

    /**
     * viewType is ignored; every row is inflated from the participants layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ParticipantViewHolder(parent.inflateView(R.layout.layout_group_participants))
    }

    inner class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
