/*
 * Displays the gifts of one category as rows with an icon, a name and a coin price. An entry
 * flagged as a custom tip shows a coin icon and a localised custom-tip label, with the price views
 * hidden. Other entries load their drawable by name through getGiftResourceId and show their name
 * and price. Images are loaded with Glide bound to the fragment, and each bind attaches a new
 * click listener built from this adapter, the holder and a fixed code.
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
import com.bumptech.glide.Glide

/**
 * gifts is declared nullable, but every use unwraps it with !!, so it must be non-null once the
 * adapter is attached.
 */
class GiftListAdapter(
    mFragment: Fragment,
    val gifts: ArrayList<Gift>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment: Fragment = mFragment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = parent.inflateView(R.layout.gift_list)
        return GiftListViewHolder(view)

    }

    @SuppressLint("SetTextI18n", "DiscouragedApi")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val holder = holder as GiftListViewHolder
        // Both branches set the price views' visibility explicitly, so a row never keeps a
        // visibility state left by an earlier entry.
        if (gifts!![holder.absoluteAdapterPosition].isCustomTip) {
            try {
                Glide.with(fragment)
                    .load(R.drawable.ic_coin)
                    .dontAnimate()
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.sdvGifts))

            } catch (e: Exception) {
            }
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text = fragment.getString(R.string.st_custom_tip)
            holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftsValue).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).visibility = View.GONE
        } else {
            try {
                Glide.with(fragment)
                    .load(getGiftResourceId(gifts!![holder.absoluteAdapterPosition].imageName))
                    .dontAnimate()
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.sdvGifts))

            } catch (e: Exception) {
            }
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                gifts!![holder.absoluteAdapterPosition].name
            holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).text = gifts[holder.absoluteAdapterPosition].coinsAmount.toString()
            holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftsValue).visibility =
                View.VISIBLE

            holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).visibility =
                View.VISIBLE
        }
        holder.itemView.setOnClickListener(
            ItemClickListener(
                this,
                holder,
                1
            )
        )
        // With the flag false, RecyclerView does not return this holder to its pool for reuse by
        // another position.
        holder.setIsRecyclable(false);
    }

    interface OnGiftSelectedListener {
        fun onGiftSelected(gift: Gift, position: Int)
    }

    /**
     * Removes every ".png" from the name and looks up the rest as a drawable in the app's package;
     * for example, "cake.png" becomes "cake". Resources.getIdentifier returns 0 when nothing
     * matches, and requireContext throws if the fragment is detached.
     */
    @SuppressLint("DiscouragedApi")
    fun getGiftResourceId(imageName: String): Int {
        return fragment.requireContext().resources.getIdentifier(
            imageName.replace(".png", ""),
            "drawable",
            fragment.requireContext().packageName
        )
    }

    override fun getItemCount(): Int = gifts!!.size

    inner class GiftListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
