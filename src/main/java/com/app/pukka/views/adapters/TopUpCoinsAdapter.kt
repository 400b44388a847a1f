/*
 * Shows coin packs, each with its coin count and a dollar amount, and keeps one highlighted
 * selection. A tap moves the highlight and tells the fragment, which must implement CoinsListener,
 * which pack was picked. The coins list must be non-null, since every access to it uses !!.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Coin
import com.app.pukka.views.activities.ActivityHelpers

class TopUpCoinsAdapter(
    val fragment: Fragment,
    val coins: ArrayList<Coin>?
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Starts as NO_POSITION, so no row is highlighted until the first tap.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    interface CoinsListener {
        fun onCoinSelected(coin: Coin)
    }

    override fun getItemCount(): Int {
        return coins!!.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return CoinViewHolder(
            ActivityHelpers.inflateView(
                parent,
                R.layout.top_up_list

            )
        )
    }

   override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val coinViewHolder = holder as CoinViewHolder

        val coinsTextView: TextView = holder.itemView.findViewById(ViewIds.tvCoins)
        coinsTextView.text = coins!![holder.absoluteAdapterPosition].coins.toString()


        val amountTextView: TextView = holder.itemView.findViewById(ViewIds.tvAmount)
        // Prefixes the amount with a dollar sign and a space, so an amount of 4.99 shows as "$
        // 4.99".
        amountTextView.text = "$ ${coins!![holder.absoluteAdapterPosition].amount}"


       // Both branches set a background, so a recycled row drops any highlight it held before.
       if (coinViewHolder.absoluteAdapterPosition == selectedPosition) {
           holder.itemView.background = ContextCompat.getDrawable(fragment.requireContext(),R.drawable.drawable_color_small_rounded_corners_selector_solid)

       } else {
           holder.itemView.background =  ContextCompat.getDrawable(fragment.requireContext(),R.drawable.drawable_color_small_rounded_corners_solid)

       }

        holder.itemView.setOnClickListener(View.OnClickListener {
            // Both the old and the new rows are rebound, so the old one loses its highlight and
            // the new one gains it. Example: with the selection at 2, a tap on 4 rebinds rows 2
            // and 4.
            val previousSelectedPosition = selectedPosition
            selectedPosition = coinViewHolder.absoluteAdapterPosition

            notifyItemChanged(previousSelectedPosition)
            notifyItemChanged(selectedPosition)
            // The host learns which pack is picked.
            (fragment as CoinsListener).onCoinSelected(coins!![selectedPosition])

        })
    }


    class CoinViewHolder(itemView: View) : ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0
        }

    }


}
