/*
 * Binds gift entries to rows that show an icon and a coin amount. The icon is resolved at bind
 * time by turning the gift's image name into a drawable resource name. Each bind attaches a fresh
 * click listener built from this adapter, the holder and a fixed code. The caller fills the public
 * items list, and nothing here notifies the adapter of changes.
 */
package com.app.pukka.views.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Gift
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.Stories.StoriesFragment

class GiftAdapter(mFragment: StoriesFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment: Fragment = mFragment
    val items = ArrayList<Gift>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = parent.inflateView(R.layout.stories_gift_reaction_view)
        return GiftViewHolder(view)

    }
    /**
     * Rows are read through absoluteAdapterPosition, not the pos argument.
     */
    @SuppressLint("DiscouragedApi")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val holder = holder as GiftAdapter.GiftViewHolder
        // The ".png" suffix is stripped, so "rose.png" is looked up as the drawable "rose". Any
        // exception during the lookup or image setting is ignored, so the coin amount below is
        // still bound.
        try {
            holder.itemView.findViewById<ImageView>(ViewIds.sdvGifts).setImageResource(
                fragment.requireContext().resources.getIdentifier(
                    items[holder.absoluteAdapterPosition].imageName.replace(".png", ""),
                    "drawable",
                    fragment.requireContext().packageName
                )
            )
        } catch (e: Exception) {
        }
        holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).text =
            items[holder.absoluteAdapterPosition].coinsAmount.toString()

        holder.itemView.setOnClickListener(
            AdapterClickListener4(
                this,
                holder,
                2
            )
        )
    }

    override fun getItemCount(): Int = items.size

    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnGiftClickListener {
        fun onGiftClicked(gift: Gift)
    }
}
