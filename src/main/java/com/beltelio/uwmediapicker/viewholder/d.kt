package com.beltelio.uwmediapicker.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.BlockedUsersAdapter
import com.app.pukka.views.adapters.ShareToAdapter

/**
 * Click listener shared by list rows. opcode picks the branch and fixes the types of target (the
 * adapter) and argument (its view holder): 2 is the unblock tap of a blocked user, 4 the check box
 * of a share target.
 */
class d(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (opcode) {
            2 -> {
                val adapter = target as BlockedUsersAdapter
                val holder = argument as BlockedUsersAdapter.BlockedUserViewHolder
                (adapter.fragment as BlockedUsersAdapter.UnblockListener)
                    .onUnblock(adapter.blockedUsers[holder.absoluteAdapterPosition]._id)
            }
            4 -> {
                val adapter = target as ShareToAdapter
                val holder = argument as ShareToAdapter.ShareViewHolder
                val user = adapter.users[holder.absoluteAdapterPosition]
                // The box has already toggled itself, so its state is the new choice.
                user.isChecked = holder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck).isChecked
                if (user.isChecked) {
                    if (!adapter.selectedIds.contains(user._id)) adapter.selectedIds.add(user._id)
                } else {
                    adapter.selectedIds.remove(user._id)
                }
                // The fragment shows or hides its share button from the new selection.
                (adapter.fragment as ShareToAdapter.ShareListener).onDismissed()
            }
        }
    }
}
