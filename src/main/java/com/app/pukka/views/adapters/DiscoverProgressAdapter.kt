/*
 * Draws a row of progress segments whose count and highlighted index come only from
 * updateSelection. Each segment's background is tinted grey when it is the selected one and
 * transparent white otherwise. Until updateSelection is first called, the count is 0 and nothing
 * is shown.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers

class DiscoverProgressAdapter(val mFragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var selectedPosition = 0
    var progressCount = 0
    /**
     * Replaces the count and the selection together, then rebinds every segment so the previous
     * selection's tint is cleared; e.g. updateSelection(2, 5) shows five segments with the third
     * one grey.
     */
    fun updateSelection(position: Int,itemCount :Int){
        selectedPosition = position
       this.progressCount = itemCount
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int =progressCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProgressViewHolder(
            ActivityHelpers.inflateView(
                parent,
                R.layout.fragment_discover_progress_view
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProgressViewHolder
        // Both branches set the tint, so a recycled view never keeps the grey from an earlier
        // selection.
        if(viewHolder.adapterPosition == selectedPosition){
            viewHolder.apply {
                itemView.findViewById<View>(ViewIds.view).backgroundTintList =androidx.core.content.ContextCompat.getColorStateList(mFragment.requireContext(), R.color.grey)
            }
        }else{
            viewHolder.apply {
                itemView.findViewById<View>(ViewIds.view).backgroundTintList =androidx.core.content.ContextCompat.getColorStateList(mFragment.requireContext(), R.color.colorWhiteTransparent)
            }
        }
    }
    inner class ProgressViewHolder(view : View):RecyclerView.ViewHolder(view)
}
