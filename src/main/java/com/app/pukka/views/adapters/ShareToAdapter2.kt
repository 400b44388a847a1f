/*
 * Lists users to share to in a media picker. Each row has a photo, name, checkbox, an online dot
 * and a favourite mark. updateItems replaces the list and sets isSelectionMode. Binding reads that
 * flag to decide whether checkbox and row clicks are wired, while the photo click is always wired.
 * Row data is read through absoluteAdapterPosition.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.MediaPickerFragment
import com.facebook.drawee.view.SimpleDraweeView
import java.util.ArrayList

class ShareToAdapter2(mContext: MediaPickerFragment):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = mContext
    val items = ArrayList<UsersList>()
    /**
     * This list is cleared only when updateItems receives a non-null list. Nothing in this class
     * adds to it.
     */
    val selectedItems = ArrayList<UsersList>()
    var isSelectionMode = false

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ShareViewHolder
        // images must not be null for any item, or this throws. An empty list shows no photo, and
        // otherwise the first image becomes the photo URL.
        if (items[h.absoluteAdapterPosition].images!!.isNotEmpty()) {
            h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                GeneralFunctions.getUserPhotoUrl(items[h.absoluteAdapterPosition].images!![0])
            )
        } else {
            // Setting a null URI clears the photo, so a recycled row does not keep the previous
            // user's image.
            h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
        }
        h.itemView.findViewById<TextView>(ViewIds.tvUserName).text = items[h.absoluteAdapterPosition].displayName
        h.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck).isChecked = items[h.absoluteAdapterPosition].isChecked

        // The online dot needs both a premium account and the user being online. Otherwise it is
        // hidden with GONE.
        if (ApplicationGlobal.isPremium && items[h.absoluteAdapterPosition].online) {
            h.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
        } else {
            h.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
        }
        if (items[h.absoluteAdapterPosition].isFavourite){
            h.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
        }else{
            h.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
        }
        // The checkbox listener uses tag 0 of AdapterClickListener4, and the whole-row listener
        // uses tag 0 of MultiActionClickListener.
        if (isSelectionMode) {
            h.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck).setOnClickListener(AdapterClickListener4(this, h, 0))
            h.itemView.findViewById<ConstraintLayout>(ViewIds.clItemView).setOnClickListener(MultiActionClickListener(0, this, h))
        }
        h.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(ItemClickListener(this, h, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShareViewHolder(
            parent.inflateView(R.layout.layout_share_to)
        )
    }

    /**
     * Both calls clear items first. updateItems() with no list empties the rows, leaves
     * selectedItems as they were and sets selection mode to true by default. updateItems(list,
     * false) clears the selection, fills items from list and turns selection mode off.
     */
    fun updateItems(list: List<UsersList>? = null,isSelectionMode:Boolean = true) {
        items.clear()
        if (list != null) {
            selectedItems.clear()
            items.addAll(list)
            this.isSelectionMode = isSelectionMode
            notifyDataSetChanged()
        }else{
            this.isSelectionMode = isSelectionMode
            notifyDataSetChanged()
        }
    }

    inner class ShareViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface ShareListener {
        fun onUserSelected(user: UsersList)
        fun onUserChecked(user: UsersList, checkBox: AppCompatCheckBox?)
    }

}
