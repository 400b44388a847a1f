/*
 * Builds the side-navigation list from index-aligned title and icon resource lists whose last
 * entry depends on whether the stored user is premium. Each bound row shows its icon and title and
 * reveals the ViewIds.view element only at position 5. It also attaches one shared, lazily created
 * NavigationItemsAdapter to its nested rvItems list and wires its click area to a
 * RecyclerClickListener with code 2.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.RecyclerClickListener
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.SideNavigationFragment

class NavigationAdapter(val fragment: SideNavigationFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is read while titles and icons below are initialised, so it must stay declared above
     * them; Kotlin runs property initialisers from top to bottom.
     */
    private val ctx: Lazy<AppPreferences> = lazy(FragmentPreferencesProvider(this))
    /**
     * A missing user or a null isPremium counts as not premium. The choice is made once at
     * construction, so a later change appears only in a new adapter.
     */
    val titles: ArrayList<Int> = arrayListOf(R.string.st_features, R.string.st_tips_advice, R.string.st_privacy_policy, R.string.st_about_us, R.string.st_setting, R.string.st_gift_hub, if (ctx.value.getUserData()?.user?.isPremium == true) R.string.st_vip_member else R.string.st_upgrade)
    private val icons: ArrayList<Int> = arrayListOf(R.drawable.ic_features, R.drawable.ic_info, R.drawable.ic_policy, R.drawable.ic_about_us, R.drawable.ic_setting, R.drawable.ic_myearnings, if (ctx.value.getUserData()?.user?.isPremium == true) R.drawable.ic_premium else R.drawable.ic_upgrade_plan)
    private val subAdapter: Lazy<NavigationItemsAdapter> = lazy(LazyViewModelInitializer(this))

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holderf: RecyclerView.ViewHolder, p: Int) {
        val holder = holderf as NavItemViewHolder
        // Position 5 is the st_gift_hub entry.
        holder.itemView.findViewById<View>(ViewIds.view).visibility = if (holder.absoluteAdapterPosition == 5) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).adapter = subAdapter.value
        holder.itemView.findViewById<View>(ViewIds.viewClick).setOnClickListener(RecyclerClickListener(2, this, holder))
        holder.itemView.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(icons[holder.absoluteAdapterPosition])
        holder.itemView.findViewById<TextView>(ViewIds.tvFeature).text = fragment.requireContext().getString(titles[holder.absoluteAdapterPosition])
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return NavItemViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_navigation_items))
    }

    inner class NavItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
