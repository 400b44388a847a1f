/*
 * Shows interested users for EventDetailFragment, with the signed-in user moved to the front of
 * the list. updateUsers replaces the list and refreshes it. Binding draws either a user row or the
 * single "more" tile, chosen by position. Taps go back to the fragment through onError and
 * onStarted. The lazy preferences are first read in updateUsers, after construction has finished.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.InterestedUser
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.EventDetailFragment
import com.facebook.drawee.view.SimpleDraweeView

class InterestedPeopleAdapter2(private val mContext: EventDetailFragment) :
    RecyclerView.Adapter<ViewHolder>() {

    val items = ArrayList<InterestedUser>()
    /**
     * This is lazy because fragment is assigned further down and requireContext needs an attached
     * fragment; a plain initializer here would read fragment before it is set.
     */
    private val preferences = lazy { AppPreferences(fragment.requireContext()) }


    /**
     * Copies list in, then finds the entry whose _id equals the stored user's _id and moves it to
     * index 0; with no match the order stays as given. userData!! throws when no user is stored.
     * Example: [A, Me, B] becomes [Me, A, B].
     */
    fun updateUsers(list: ArrayList<InterestedUser>) {
        items.clear()
        items.addAll(list)

        val itemToBeMove = items.find {
            it._id == preferences.value.userData!!.user._id
        }


        if (itemToBeMove != null) {

            items.remove(itemToBeMove)
            items.add(0,itemToBeMove)
        }

        notifyDataSetChanged()
    }

    val fragment: EventDetailFragment = mContext

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == 1)
            InterestedPeopleViewHolder(
                ActivityHelpers.inflateView(
                    parent,
                    R.layout.layout_intrested_people

                )
            )
        else
            MoreViewHolder(
                ActivityHelpers.inflateView(
                    parent,
                    R.layout.layout_view_event_more

                )
            )
    }


    /**
     * Only position 9, the tenth row, is the "more" tile, so the user at index 9 is not drawn.
     * Positions 10 and onward bind users again, and a list shorter than ten never shows the tile.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 9)
            2
        else
            1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val viewType = getItemViewType(position)
        if (1 == viewType) {

            val interestedPeopleViewHolder = holder as InterestedPeopleViewHolder
            // Only the first image is used. With no images the avatar is cleared and the badge
            // hidden, so a recycled row keeps no old picture.
            if (items[interestedPeopleViewHolder.absoluteAdapterPosition].images != null && items[interestedPeopleViewHolder.absoluteAdapterPosition].images!!.isNotEmpty()) {
                GeneralFunctions.loadImage(
                    fragment.requireContext(),
                    holder.itemView.findViewById(ViewIds.ivLoader),
                    holder.itemView.findViewById(ViewIds.sdvInterestedUser),
                    items[interestedPeopleViewHolder.adapterPosition].images!![0]
                )


                // The badge shows only when an nsfwImages entry named like the first image has
                // isNsfw true; a missing list or entry hides it.
                val nsfwImages: NsfwImages? =
                    items[interestedPeopleViewHolder.absoluteAdapterPosition].nsfwImages?.find {
                        (it.name == items[interestedPeopleViewHolder.absoluteAdapterPosition].images!![0])
                    }


                if (nsfwImages?.isNsfw == true) {
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                        View.VISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                        View.GONE
                }


            } else {
                holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvInterestedUser)
                    .setImageURI(null as String?)
                holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            }

            // The position is read when the tap happens, so the id passed on belongs to the row's
            // current item.
            holder.itemView.setOnClickListener(
                View.OnClickListener {
                    // A tapped user opens that profile; the "more" tile below opens the whole list.
                    fragment.onError(items[interestedPeopleViewHolder.adapterPosition]._id)
                }
            )
        } else {

            val moreViewHolder = holder as MoreViewHolder
            // This tile carries no item, so a tap only calls onStarted.
            holder.itemView.setOnClickListener {
                fragment.onStarted()
            }
        }

    }

    class InterestedPeopleViewHolder(itemView: View) :
        ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0
        }
    }

    class MoreViewHolder(itemView: View) : ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0


        }
    }

}
