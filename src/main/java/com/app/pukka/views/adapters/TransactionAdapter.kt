/*
 * Renders gift transaction history, choosing each row's layout from the transaction's paymentType
 * and ending with one load-more row. CREDIT entries show a minus amount, and all others show a
 * plus amount with a gradient-tinted value. Both kinds reformat createdAt to dd/MM/yyyy. The
 * public transactions and hasMore together decide the item count and whether binding the last row
 * calls the fragment's onLoadMore.
 */
package com.app.pukka.views.adapters

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.TransactionData
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.GiftsHistoryFragment

class TransactionAdapter(private val fragment: GiftsHistoryFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val transactions: ArrayList<TransactionData> = arrayListOf()
    /**
     * When this is false the trailing row still exists, but its llLoadMore is hidden.
     */
    var hasMore: Boolean = false

    override fun getItemCount(): Int {
        // An empty list still yields one item: the load-more row at position 0.
        return transactions.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // A position equal to transactions.size is the one just past the last transaction.
            transactions.size -> { // Load More
                3
            }
            else -> {
                // This is an exact, case-sensitive match; any other paymentType, null included,
                // selects type 2.
                if (transactions[position].paymentType == "CREDIT") 1 else 2
            }
        }
    }

    override fun onBindViewHolder(holderf: RecyclerView.ViewHolder, p: Int) {
        if (1 == getItemViewType(p)) {          // Send Gift View
            val holder = holderf as SendGiftViewHolder
            // A null value shows as the text null, and a null amount below shows as - $null.
            holder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text = transactions[holder.absoluteAdapterPosition].value?.toInt().toString()
            holder.itemView.findViewById<TextView>(ViewIds.tvAmount).text = "- $" + transactions[holder.absoluteAdapterPosition].amount?.toInt()
            holder.itemView.findViewById<TextView>(ViewIds.tvTime).text = GeneralFunctions.reformatDate(transactions[holder.absoluteAdapterPosition].createdAt.toString(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
        } else if (2 == getItemViewType(p)) {     // Received Gifts View
            val holder = holderf as ReceiveGiftViewHolder
            // The gradient spans (0,0) to (60,20) px from the text's origin, and CLAMP repeats the
            // end colour beyond that. A new shader is built on every bind.
            val textShader: Shader = LinearGradient(0f, 0f, 60f, 20f, intArrayOf(ContextCompat.getColor(fragment.requireContext(), R.color.gem_color_start), ContextCompat.getColor(fragment.requireContext(), R.color.gem_color_end)), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
            holder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).paint.shader = textShader
            holder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text = transactions[holder.absoluteAdapterPosition].value.toString()
            // Unlike the send row, amount is shown here without a toInt conversion.
            holder.itemView.findViewById<TextView>(ViewIds.tvAmount).text = "+ $" + transactions[holder.absoluteAdapterPosition].amount
            holder.itemView.findViewById<TextView>(ViewIds.tvTime).text = GeneralFunctions.reformatDate(transactions[holder.absoluteAdapterPosition].createdAt.toString(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
        } else {                        // Load More View
            val holder = holderf as LoadMoreViewHolder
            if (hasMore) {
                // This runs on every bind of this row while hasMore is true, so the row scrolling
                // back into view can call onLoadMore again.
                fragment.onLoadMore()
                holder.itemView.findViewById<LinearLayout>(ViewIds.llLoadMore).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<LinearLayout>(ViewIds.llLoadMore).visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (1 == type) {        // Send Gift View
            SendGiftViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_send_gifts))
        } else if (2 == type) {       // Received Gifts View
            ReceiveGiftViewHolder(ActivityHelpers.inflateView(parent, R.layout.row_receive_gifts))
        } else {                                                               // Load More View
            LoadMoreViewHolder(ActivityHelpers.inflateView(parent, R.layout.row_load_more))
        }
    }

    inner class SendGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ReceiveGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
