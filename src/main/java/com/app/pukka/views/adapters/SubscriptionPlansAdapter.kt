/*
 * Shows Play Billing subscription products as selectable plan cards. items is filled from outside
 * and then the adapter is notified; each card shows the product name, the price from its first
 * offer's first pricing phase, and a discount badge chosen by product id. The card at
 * selectedIndex gets a highlighted border, row 1 gets a popular tag, and each card's click goes to
 * DispatchClickListener with type 1. PlanSelectListener is the callback for a chosen plan.
 */
package com.app.pukka.views.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.SubscriptionActivity

class SubscriptionPlansAdapter(mContext: SubscriptionActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val context: Context = mContext
  val items: MutableList<ProductDetails> = ArrayList()
  /**
   * Starts at 1, the same row that shows the popular tag, so the second plan is highlighted first;
   * with a single item none is highlighted.
   */
  var selectedIndex: Int = 1
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return PlanViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_subscription_plan))
  }

  override fun getItemCount(): Int {
    return this.items.size
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as PlanViewHolder
    // subscriptionOfferDetails is null for non-subscription products, so the !! throws
    // NullPointerException; an empty offer or pricing phase list throws IndexOutOfBoundsException.
    holder.itemView.findViewById<TextView>(ViewIds.tvPlanAmount).text =
      this.items[holder
        .absoluteAdapterPosition]
        .subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
    val productId = this.items[holder.absoluteAdapterPosition].productId
    // Ids not listed here leave the badge as the recycled view last had it; one_week_id changes
    // only the tint to transparent and leaves the text as it was.
    when (productId) {
      "pukka_monthly_id" -> {
        holder.itemView.findViewById<TextView>(ViewIds.tvOff).text = "Save 50%"
        holder.itemView.findViewById<TextView>(ViewIds.tvOff).setBackgroundTintList(
          ContextCompat.getColorStateList(this.context, R.color.colorRed)
        )
      }
      "pukka_three_months_id" -> {
        holder.itemView.findViewById<TextView>(ViewIds.tvOff).text = "Save 68%"
        holder.itemView.findViewById<TextView>(ViewIds.tvOff).setBackgroundTintList(
          ContextCompat.getColorStateList(this.context, R.color.colorRed)
        )
      }
      "one_week_id" -> holder.itemView.findViewById<TextView>(ViewIds.tvOff).setBackgroundTintList(
        ContextCompat.getColorStateList(this.context, R.color.transparent)
      )
      "one_year_plan" -> {
        holder.itemView.findViewById<TextView>(ViewIds.tvOff).text = "Save 87%"
        holder.itemView.findViewById<TextView>(ViewIds.tvOff).setBackgroundTintList(
          ContextCompat.getColorStateList(this.context, R.color.colorRed)
        )
      }
    }
    // The plan in the second row is marked as popular
    if (position == 1) {
      holder.itemView.findViewById<TextView>(ViewIds.tvPopular).visibility = View.VISIBLE
    } else {
      holder.itemView.findViewById<TextView>(ViewIds.tvPopular).visibility = View.GONE
    }
    // Compared against the holder's current adapter position, so changing selectedIndex shows only
    // after the affected rows are rebound.
    if (this.selectedIndex == holder.absoluteAdapterPosition) {
      holder.itemView.findViewById<View>(ViewIds.viewCorners).visibility = View.VISIBLE
    } else {
      holder.itemView.findViewById<View>(ViewIds.viewCorners).visibility = View.GONE
    }
    holder.itemView.findViewById<TextView>(ViewIds.tvPlanTitle).text =
      this.items[holder.absoluteAdapterPosition].name
    // Type 1 is passed to DispatchClickListener along with this adapter and the holder.
    holder.itemView.setOnClickListener(DispatchClickListener(this, holder, 1))
  }

  class PlanViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    companion object {
      val ITEM_TYPE: Int = 0
    }
  }

  /**
   * Hands the chosen product's full ProductDetails to the implementer.
   */
  interface PlanSelectListener {
    fun onPlanSelected(planDetails: ProductDetails)
  }
}
