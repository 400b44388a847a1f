/*
 * Shows one row per gift category, and each row hosts a nested RecyclerView of that category's
 * gifts. Binding a row creates a new GiftListAdapter over the category's record list and the
 * hosting fragment. Rendering and clicks for individual gifts therefore happen inside that inner
 * adapter. The caller fills the outer list through the public items list.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.GiftListModel
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.dialgofragments.GiftDialogFragment

class GiftCategoryAdapter(mFragment: GiftDialogFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment: Fragment = mFragment
    /**
     * Categories in display order, read by position on bind. The adapter itself never changes
     * them, so whoever fills the list must also call the notify methods.
     */
    val items = ArrayList<GiftListModel>()
    private val giftSelect = arrayListOf(
        R.drawable.ic_jalebi,
        R.drawable.ic_beer,
        R.drawable.ic_beer,
        R.drawable.ic_bouquet,
        R.drawable.ic_cake,
        R.drawable.ic_car,
        R.drawable.ic_champagne,
        R.drawable.ic_cherry,
        R.drawable.ic_chocolate_box,
        R.drawable.ic_clapperboard_,
        R.drawable.ic_cocktail,
        R.drawable.ic_coffe,
        R.drawable.ic_crown,
        R.drawable.ic_diamond,
        R.drawable.ic_egg_plant,
        R.drawable.ic_envelop,
        R.drawable.ic_flame,
        R.drawable.ic_gift_box,
        R.drawable.ic_gold_bar,
        R.drawable.ic_hand_scuff,
        R.drawable.ic_hands,
        R.drawable.ic_heart,
        R.drawable.ic_holi,
        R.drawable.ic_honey,
        R.drawable.ic_hot_pepper,
        R.drawable.ic_jaw,
        R.drawable.ic_jockstrap,
        R.drawable.ic_kiss,
        R.drawable.ic_ladoo,
        R.drawable.ic_lightsaber,
        R.drawable.ic_lipstick,
        R.drawable.ic_mandala,
        R.drawable.ic_martiny,
        R.drawable.ic_money,
        R.drawable.ic_monkey,
        R.drawable.ic_necklace,
        R.drawable.ic_peace,
        R.drawable.ic_peach,
        R.drawable.ic_peocock,
        R.drawable.ic_popper,
        R.drawable.ic_rainbow,
        R.drawable.ic_rangoli,
        R.drawable.ic_ring,
        R.drawable.ic_rose,
        R.drawable.ic_snake,
        R.drawable.ic_super_girl,
        R.drawable.ic_super_hero,
        R.drawable.ic_teddy_beer,
        R.drawable.ic_tiara,
        R.drawable.ic_tickets,
        R.drawable.ic_tigger,
        R.drawable.ic_tongue,
        R.drawable.ic_trophy,
        R.drawable.ic_unicon,
        R.drawable.ic_whip,
        R.drawable.ic_whisky,
        R.drawable.ic_wine_glass
    )

    /**
     * A new inner adapter is created on every bind. A recycled row therefore drops the previous
     * category's adapter and shows only the current category's record list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as GiftCategoryViewHolder
        val listAdapter = GiftListAdapter(fragment, items[holder.absoluteAdapterPosition].record)
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvListView).adapter = listAdapter
        // Turning off nested scrolling keeps the inner list out of nested-scroll dispatch with its
        // scrolling parents.
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvListView).isNestedScrollingEnabled =
            false
    }

    override fun getItemCount(): Int = items.size
    /**
     * Every row uses the same layout whatever the viewType, and that layout must contain the
     * rvListView RecyclerView that onBindViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = parent.inflateView(R.layout.fragment_top_up_main_list)
        return GiftCategoryViewHolder(view)
    }

    inner class GiftCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
