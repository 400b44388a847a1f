/*
 * Routes row taps from two different adapters through one listener class, chosen by the type
 * passed in. Type 0 treats the owner as an EventListAdapter and reports the tapped Event to its
 * fragment; any other type treats it as a SearchHistoryAdapter and reports the tapped Prediction.
 * Both branches, like ChatItemClickListener2, read and update the same d.a_4 value for the 500 ms
 * gate, so a tap in one list can suppress a tap in another within that window.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.camera.core.impl.utils.d
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Prediction
import com.app.pukka.views.interfaces.PredictionCallback

class ItemClickListener2(
    private val owner: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val type: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    // Type and owner must match: type 0 with any owner besides EventListAdapter, or any other type
    // with an owner besides SearchHistoryAdapter, throws ClassCastException at the cast.
    when (this.type) {
      0 -> {
        val adapter = this.owner as EventListAdapter
        val eventHolder = this.holder as EventListAdapter.EventViewHolder
        // Ignore repeated clicks within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 >= 500) {
          d.a_4 = SystemClock.elapsedRealtime()
          (adapter.fragment as EventListAdapter.EventsListener).onEventClicked(adapter.events[eventHolder.absoluteAdapterPosition])
        }
      }
      else -> {
        val adapter = this.owner as SearchHistoryAdapter
        val searchHolder = this.holder as SearchHistoryAdapter.SearchHistoryViewHolder
        // Ignore repeated clicks within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 >= 500) {
          d.a_4 = SystemClock.elapsedRealtime()
          (adapter.fragment as PredictionCallback).onPredictionShown(
            adapter.predictions[searchHolder.absoluteAdapterPosition] as Prediction
          )
        }
      }
    }
  }
}
