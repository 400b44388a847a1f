/*
 * Lists OtherProfile entries from the public mList, with each row showing the first image, the
 * display name, and online and favourite markers. Callers fill mList directly, and this class
 * never notifies itself, so callers must call a notify method after changing the list. Tapping a
 * row passes the profile's _id to the owning ImageListFragment through OnSelectionListener. The
 * fragment must implement that interface, or the cast throws ClassCastException at click time.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.OtherProfile
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.ImageListFragment
import com.facebook.drawee.view.SimpleDraweeView

class InterestedPeopleAdapter(val mContext : ImageListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    val mList = ArrayList<OtherProfile>()
    override fun getItemCount(): Int =mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InterestedPersonViewHolder(
            ActivityHelpers.inflateView(
                parent,
                R.layout.layout__more_intrested_people
            )
        )
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       val viewHolder = holder as InterestedPersonViewHolder
        viewHolder.apply {
            // Requires images to be non-null with at least one entry: a null list throws
            // NullPointerException and an empty one throws IndexOutOfBoundsException.
            GeneralFunctions.loadImage(mContext.requireContext(),itemView.findViewById<ProgressBar>(ViewIds.ivLoader),itemView.findViewById<SimpleDraweeView>(ViewIds.sdvInterestedUserImage),mList[adapterPosition].images!![0])
            itemView.findViewById<TextView>(ViewIds.tvName).text = mList[adapterPosition].displayName
            // Visibility is set in both branches, here and for the favourite marker, so recycled
            // rows never keep another profile's markers.
            if(mList[adapterPosition].online)
            itemView.findViewById<ImageView>(ViewIds.ivOnlineStatus).visibility = View.VISIBLE
            else
                itemView.findViewById<ImageView>(ViewIds.ivOnlineStatus).visibility = View.GONE

            if(mList[adapterPosition].isFavourite)
                itemView.findViewById<ImageView>(ViewIds.ivFavStatus).visibility = View.VISIBLE
            else
                itemView.findViewById<ImageView>(ViewIds.ivFavStatus).visibility = View.GONE


            // adapterPosition is read when the tap happens, so the id comes from the row's current
            // position rather than from the position at bind time.
            itemView.setOnClickListener {
                (mContext as OnSelectionListener).onSelected(mList[adapterPosition]._id)
            }
        }
    }
    inner class InterestedPersonViewHolder(itemView : View ): RecyclerView.ViewHolder(itemView) {
        }


    interface OnSelectionListener{
        fun onSelected(selection : String)
    }
}
