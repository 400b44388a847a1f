/*
 * Handles a tap on a group row by passing the group at the captured position to the adapter's host
 * as a GroupsListener, then zeroing that row's unread count and redrawing it. The cast throws
 * ClassCastException if the host does not implement GroupsListener.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.camera.core.impl.utils.d

class ChatItemClickListener2(
  private val adapter: GroupsAdapter,
  private val position: Int,
  private val holder: GroupsAdapter.GroupViewHolder
): View.OnClickListener {
  override fun onClick(view: View?) {
    // Ignore repeated clicks within 500 ms
    if (SystemClock.elapsedRealtime() - d.a_4 >= 500) {
      d.a_4 = SystemClock.elapsedRealtime()
      (this.adapter.host as GroupsAdapter.GroupsListener).onGroupClick(this.adapter.groups[position])
      // The count is cleared at the holder's current adapter position, read at click time, rather
      // than at the position captured when the listener was built.
      this.adapter.groups[this.holder.absoluteAdapterPosition].unreadMsgsCount = 0
      this.adapter.notifyItemChanged(this.holder.absoluteAdapterPosition)
    }
  }
}
