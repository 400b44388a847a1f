/*
 * Lists users from search history by display name. Each row has two click targets: the cancel icon
 * and the row itself. Both listeners receive this adapter and the holder, plus a different code,
 * so they can resolve the tapped user themselves. The users list starts empty and is public.
 * Callers fill it and must notify the adapter after changing it.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.MultiClickListener
import com.app.pukka.views.activities.SelectClickListener
import com.app.pukka.views.fragments.SearchFragment

class UserSearchHistoryAdapter(
    mContext:SearchFragment,
):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    val fragment:Fragment
    init{
        fragment = mContext
    }
    /**
     * Bound rows read from this list by absolute position, so it must not shrink without a
     * matching notify call.
     */
    val users = ArrayList<UsersList>()
    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as UserSearchHistoryViewHolder
        holder.itemView.findViewById<TextView>(ViewIds.tvName).text = users[holder.absoluteAdapterPosition].displayName
        // The icon listener is created with code 2 and the row listener with code 3. Those codes
        // are interpreted by the listener classes.
        holder.itemView.findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(
            MultiClickListener(
                2,
                this,
                holder
            )
        )
        holder.itemView.setOnClickListener(SelectClickListener(3, this, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserSearchHistoryViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_user_search_history))
    }

    /**
     * defaultViewType is 0, the same value RecyclerView's default getItemViewType returns for
     * every row.
     */
    class UserSearchHistoryViewHolder(view: View):RecyclerView.ViewHolder(view) {
        companion object {
            const val defaultViewType = 0
        }
    }
}
