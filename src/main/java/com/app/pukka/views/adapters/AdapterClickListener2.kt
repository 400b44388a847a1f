/*
 * Handles a click on one row of either a stories list or a message list, choosing the branch by
 * kind and casting the adapter to match, so a kind that does not fit the adapter type throws
 * ClassCastException. In kind 0 the click shows a toast or opens the story. Any other kind toggles
 * the row's selection while selection is active.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Stories
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter

class AdapterClickListener2(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {

            0 -> {
                adapter as StoriesAdapter
                val stories = adapter.stories[position] as Stories
                // The !! throws if stories is null, and an empty list marks a story the user has
                // deleted.
                if (stories.stories!!.isEmpty()) {
                    // story is deleted
                    Toast.makeText(
                        adapter.fragment.requireContext(),
                        adapter.fragment.getString(R.string.st_this_story_is_deleted_by_the_user),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    (adapter.fragment as StoriesAdapter.StoriesActionListener).onStoryClicked(
                        position
                    )
                }
            }

            else -> {
                adapter as MessageAdapter
                // With nothing selected the click does nothing here, so a plain click cannot start
                // selection mode.
                if (adapter.selectedMessageIds.isNotEmpty()) {
                    if (adapter.messages[position].isSelected) {
                        adapter.messages[position].isSelected = false
                        (adapter.messagesFragment as MessageListener).onLoadFinished()
                    } else {
                        adapter.messages[position].isSelected = true
                        (adapter.messagesFragment as MessageListener).onLoadFinished()
                    }
                    // Redraws the whole list so the toggled row shows its new isSelected state.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
