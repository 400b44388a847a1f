/*
 * Lists report reasons as plain strings and hands the tapped reason to the dialog fragment through
 * ReportListener. setItems replaces the whole list and redraws every row, and the adapter keeps no
 * other state.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.dialgofragments.BaseDialogFragment

class ReportAdapter(mContext: BaseDialogFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val reports = ArrayList<String>()
    val fragment = mContext

    fun setItems(list: List<String>) {
        this.reports.clear()
        this.reports.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = reports.size

    /**
     * Each position is its own view type, so a holder is only reused for the same position;
     * onCreateViewHolder ignores the type and inflates the same layout for every row.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ReportViewHolder

        viewHolder.itemView.findViewById<TextView>(R.id.tvReport)!!.text =
            reports[viewHolder.adapterPosition]

        // The callback fires only when the row view's id is -1, the value of View.NO_ID, and it
        // reads the reason at tap time.
        viewHolder.itemView.setOnClickListener {
            when (it.id) {
                -1 -> {
                    // The fragment must implement ReportListener, or the cast throws.
                    (fragment as ReportListener).onReportSelected(reports[viewHolder.adapterPosition])
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ReportViewHolder(
            parent.inflateView(
                R.layout.layout_report_list
            )
        )
    }

    inner class ReportViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface ReportListener {
        fun onReportSelected(report: String)
    }

}
