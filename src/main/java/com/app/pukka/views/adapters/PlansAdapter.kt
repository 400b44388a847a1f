/*
 * Lists plan feature strings from one of two string arrays held in resources. mode selects the
 * array: 0 uses the premium list and any other value the free list, and both the item count and
 * each bound row read it, so it must be changed before notifying the adapter.
 */
package com.app.pukka.views.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.SubscriptionActivity

class PlansAdapter(mContext: SubscriptionActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val context: Context = mContext
  val premiumItems: Array<String> = mContext.resources.getStringArray(R.array.premium_array)
  val freeItems = this.context.resources.getStringArray(R.array.free_array)
  /**
   * Read by getItemCount and onBindViewHolder, which must agree on the array, or a bind can index
   * past the shorter one.
   */
  var mode = 0

  init {
    lazy(AdapterPreferencesProvider(this))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return PlanItemViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_plans))
  }

  override fun getItemCount(): Int {
    return if (this.mode == 0) this.premiumItems.size!! else this.freeItems.size!!
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as PlanItemViewHolder
    // Binds the entry at position from the same array getItemCount sized the list with.
    if (this.mode == 0) {
      holder.itemView.findViewById<TextView>(ViewIds.tvName).text = this.premiumItems[position]
    } else {
      holder.itemView.findViewById<TextView>(ViewIds.tvName).text = this.freeItems[position]
    }
  }

  class PlanItemViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
