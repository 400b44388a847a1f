/*
 * Lists share targets for a ShareFragment, with each row showing a photo, a name, an online dot
 * and a check box. users holds the rows and selectedIds holds the ids of checked rows. updateList
 * resets both lists, and each bind brings selectedIds into line with the row's isChecked flag. A
 * check-box click goes to d(4, this, holder) and a photo click goes to ListClickDispatcher(3,
 * this, holder).
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.beltelio.uwmediapicker.viewholder.d
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.ListClickDispatcher
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.ShareFragment
import com.facebook.drawee.view.SimpleDraweeView

class ShareToAdapter(
    val fragment: ShareFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val users = arrayListOf<UsersList>()
    /**
     * updateList and every bind keep this in step with each row's isChecked, and it never holds an
     * id twice because bind checks contains before adding.
     */
    val selectedIds = arrayListOf<String>()
    /**
     * Holds the selection flag passed to the last updateList call.
     */
    var selectionMode: Boolean = false

    /**
     * Replaces the rows and checks all of them, or none, as selection says; each row then keeps
     * the user's own choice as it binds again.
     */
    fun updateList(data: ArrayList<UsersList>, selection: Boolean) {
            users.clear()
            selectedIds.clear()
            users.addAll(data)
            users.forEach { it.isChecked = selection; if (selection) selectedIds.add(it._id) }
            selectionMode = selection
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ShareViewHolder

        // images must not be null, or !! throws; an empty list clears the photo so a recycled row
        // does not show another user's picture.
        if (users[holder.adapterPosition].images!!.isNotEmpty()) {
            GeneralFunctions.loadImage(
                fragment.requireContext(),
                holder.itemView.findViewById(ViewIds.ivLoader), holder.itemView.findViewById(
                    ViewIds.sdvUserImage), users[holder.adapterPosition].images!![0])
        } else {
            holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
        }

        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = users[holder.adapterPosition].displayName

        // The box shows the row's checked state, and selectedIds follows it.
        if (users[holder.adapterPosition].isChecked) {
            users[holder.adapterPosition].isChecked = true
            holder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck).isChecked = true
            // When a row binds again, for example after scrolling back, this check stops its id
            // being added a second time.
            if (!selectedIds.contains(users[holder.adapterPosition]._id))
                selectedIds.add(users[holder.adapterPosition]._id)

        } else {
            users[holder.adapterPosition].isChecked = false
            holder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck).isChecked = false
            // An id is dropped once its row is found unchecked on bind.
            if (selectedIds.contains(users[holder.adapterPosition]._id))
                selectedIds.remove(users[holder.adapterPosition]._id)
        }

        // GONE frees the dot's space instead of leaving a gap.
        if (users[holder.adapterPosition].online)
            holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
        else
            holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
        // Both click listeners are set anew on every bind, each given this adapter and this
        // holder.
        holder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck).setOnClickListener(d(4,this,holder))

        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(ListClickDispatcher(3,this,holder))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShareViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_share_to))
    }

    /**
     * The holder keeps no view fields, so bind looks up each view by id.
     */
    inner class ShareViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Declares one callback for dismissal and one that takes the chosen target as a string.
     */
    interface ShareListener {
        fun onDismissed()
        fun onTargetSelected(item: String)
    }

}
