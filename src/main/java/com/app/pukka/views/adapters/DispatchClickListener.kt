/*
 * Routes a row click back to the owner of the adapter, with kind deciding how the adapter and
 * holder are cast. For colours, the colour at the clicked row goes to the fragment. For plans, the
 * adapter records the choice, tells its context, and redraws every row. Any other kind does
 * nothing.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One click handler shared by two adapters. kind picks the casts: 0 for colours, 1 for
 * subscription plans.
 */
class DispatchClickListener(private val adapter: RecyclerView.Adapter<*>, private val holder: RecyclerView.ViewHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val colorAdapter = adapter as ColorPickerAdapter
            val colorHolder = holder as ColorPickerAdapter.ColorViewHolder
            (colorAdapter.fragment as ColorPickerAdapter.ColorListener).onColorSelected(colorAdapter.colors[colorHolder.adapterPosition])
            return
        }
        if (kind == 1) {
            val planAdapter = adapter as SubscriptionPlansAdapter
            val planHolder = holder as SubscriptionPlansAdapter.PlanViewHolder
            // selectedIndex must be set before notifyDataSetChanged so that the rebind sees the
            // new choice.
            planAdapter.selectedIndex = planHolder.absoluteAdapterPosition
            (planAdapter.context as SubscriptionPlansAdapter.PlanSelectListener).onPlanSelected(planAdapter.items[planHolder.absoluteAdapterPosition])
            planAdapter.notifyDataSetChanged()
            return
        }
    }
}
