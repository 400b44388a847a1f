/*
 * Shows coin-pack groups in the top-up dialog, and each row holds a nested RecyclerView of that
 * group's record list.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.CoinsListModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.dialgofragments.TopUpDialogFragment

class TopUpMainAdapter(private val fragment: TopUpDialogFragment) :
    RecyclerView.Adapter<ViewHolder>() {
    val items = ArrayList<CoinsListModel>()

    interface GiftsListener {
        fun onGiftsRequested()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return MainViewHolder(
            ActivityHelpers.inflateView(
                parent,
                R.layout.fragment_top_up_main_list

            )
        )
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mainViewHolder = holder as MainViewHolder


        // A fresh TopUpCoinsAdapter is built on every bind, so the inner selection resets to none
        // whenever the row is rebound. The dialog fragment is passed in as its CoinsListener.
        val mainAdapter = TopUpCoinsAdapter(fragment, items[mainViewHolder.absoluteAdapterPosition].record)

        holder.itemView.findViewById<RecyclerView>(ViewIds.rvListView).adapter = mainAdapter

        // Each bind then also calls onGiftsRequested, so the dialog fragment must implement
        // GiftsListener and is notified once per bound row.
        mainAdapter.notifyDataSetChanged()

        (fragment as GiftsListener).onGiftsRequested()
    }



    class MainViewHolder(itemView: View) : ViewHolder(itemView) {

    }


}
