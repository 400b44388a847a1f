/*
 * Shows a fixed palette of seven hex colours as tinted swatches in a RecyclerView. Binding tints
 * each row's clColor background with the colour at its position and sends taps to a
 * DispatchClickListener built from this adapter, the holder and 0. ColorListener declares the
 * callback that receives the chosen hex string.
 */
package com.app.pukka.views.adapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers

class ColorPickerAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val colors = arrayListOf("#3EBD17", "#FF1931", "#FF0264", "#FF6E89", "#FFC107", "#4267B2", "#DD4B39")

    override fun getItemCount(): Int {
        return colors.size
    }

    /**
     * Every position is its own view type, so a holder is only reused for the same swatch.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holderf: RecyclerView.ViewHolder, p: Int) {
        val holder = holderf as ColorViewHolder
        holder.itemView.findViewById<ConstraintLayout>(ViewIds.clColor).background.setColorFilter(Color.parseColor(colors[holder.adapterPosition]), PorterDuff.Mode.SRC_ATOP)
        holder.itemView.setOnClickListener(DispatchClickListener(this, holder, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, p: Int): RecyclerView.ViewHolder {
        return ColorViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_colors))
    }

    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ColorListener {
        fun onColorSelected(color: String)
    }
}
