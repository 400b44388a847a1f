package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.stripe.android.view.ShippingMethodAdapter

/**
 * One click handler shared by three adapters. kind picks the casts: 0 for colours, 1 for
 * subscription plans, any other value for ShippingMethodAdapter.
 */
class DispatchClickListener(private val adapter: RecyclerView.Adapter<*>, private val holder: RecyclerView.ViewHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val colorAdapter = adapter as ColorsAdapter
            val colorHolder = holder as ColorsAdapter.ColorViewHolder
            (colorAdapter.fragment as ColorsAdapter.ColorListener).onColorSelected(colorAdapter.colors[colorHolder.adapterPosition])
            return
        }
        if (kind == 1) {
            val planAdapter = adapter as SubscriptionAdapter
            val planHolder = holder as SubscriptionAdapter.PlanViewHolder
            // The selection is stored before the listener is told. notifyDataSetChanged then
            // rebinds every row, so both the old and new choices redraw.
            planAdapter.selectedIndex = planHolder.absoluteAdapterPosition
            (planAdapter.context as SubscriptionAdapter.SubscriptionListener).onPlanSelected(planAdapter.items[planHolder.absoluteAdapterPosition])
            planAdapter.notifyDataSetChanged()
            return
        }
        adapter as ShippingMethodAdapter
        holder as ShippingMethodAdapter.ShippingMethodViewHolder
        ShippingMethodAdapter.c(adapter, holder, v)
    }
}
