/*
 * Shows the users a BlockedUsersFragment has blocked, binding each row from blockedUsers by the
 * holder's adapter position. The fragment fills blockedUsers directly and must notify the adapter
 * itself. Each bind sets the photo or clears it, sets the name and attaches d(2, this, holder) to
 * the unblock button.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltelio.uwmediapicker.viewholder.d
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.BlockUser
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.BlockedUsersFragment
import com.facebook.drawee.view.SimpleDraweeView

class BlockedUsersAdapter(
    val fragment: BlockedUsersFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is public and mutable and the adapter has no update method, so whoever changes it
     * must call a notify method.
     */
    val blockedUsers = arrayListOf<BlockUser>()

    override fun getItemCount(): Int {
        return blockedUsers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as BlockedUserViewHolder

        // Image loading is skipped when the user has no images, and the photo is cleared.
        if (blockedUsers[holder.adapterPosition].images.isNotEmpty()) {
            GeneralFunctions.loadImage(
                fragment.requireContext(), holder.itemView.findViewById(ViewIds.ivBlockLoader), holder.itemView.findViewById(
                    ViewIds.sdvBlockUserImage), blockedUsers[holder.adapterPosition].images[0])
        } else {
            // Holders are recycled, so without this reset a row with no images would keep the
            // previous user's photo.
            holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvBlockUserImage).setImageURI(null as String?)
        }
        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = blockedUsers[holder.adapterPosition].displayName

        // A new listener is set on every bind, replacing the one left from the holder's earlier
        // row.
        holder.itemView.findViewById<TextView>(ViewIds.tvUnblock).setOnClickListener(d(2,this,holder))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return BlockedUserViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_block_user_list))
    }

    /**
     * The holder keeps no view fields, so each bind looks its views up with findViewById.
     */
    inner class BlockedUserViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface UnblockListener {
        /**
         * Takes the id of the user to unblock.
         */
        fun onUnblock(blockedId: String)
    }
}
