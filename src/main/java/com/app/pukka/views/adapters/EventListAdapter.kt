/*
 * Shows a paged list of events followed by a single load-more footer row. The owning fragment
 * feeds pages through setData and must implement EventsListener: the footer calls onLoadMore when
 * more pages may exist, and row taps reach onEventClicked through ItemClickListener2. The loading
 * flag is shared between setData, which sets it from the page size, and the footer bind, which
 * reads it. Each row shows the event's first image, a favourite marker, title, start date,
 * optional start time and city.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Event
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.EventListFragment

class EventListAdapter(val fragment: EventListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Holds every page loaded so far, in order; the footer always sits at index events.size.
   */
  val events = ArrayList<Event>()
  /**
   * True means no further page is expected: the footer hides its progress bar and does not request
   * more. It starts true, so an empty list's footer does nothing until a full page arrives.
   */
  var loading = true
  var mode = 0

  init {
    lazy(FragmentPreferencesProvider2(this))
  }

  /**
   * Page 0 replaces the list and later pages append to it. A page shorter than ten events is the
   * last one, so the footer stops asking for more.
   */
  fun setData(list: List<Event>, page: Int) {
    if (page == 0) events.clear()
    events.addAll(list)
    loading = list.size < 10
    notifyDataSetChanged()
  }

  // The last row is the load-more footer
  override fun getItemViewType(position: Int): Int {
    // With 3 events, positions 0 to 2 are event rows and position 3 is the footer.
    return if (position == events.size) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
  }

  /**
   * The extra row is the footer, so an empty list still reports one item.
   */
  override fun getItemCount() = 1 + events.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

    // Only viewType equal to VIEW_TYPE_ITEM inflates an event row; any other type, including the
    // footer's, inflates the load-more layout.
    return when (VIEW_TYPE_ITEM) {
      viewType -> {
        EventViewHolder(ActivityHelpers.inflateView(parent, R.layout.layou_event_list))
      }
      else -> {
        LoadMoreViewHolder(ActivityHelpers.inflateView(parent, R.layout.row_load_more))
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      VIEW_TYPE_ITEM -> {
        holder as EventViewHolder
        // Besides indexing the image list, this 0 is passed to ItemClickListener2 as its type,
        // where 0 selects the event-list branch.
        var i = 0
        // Only the first image, at index 0, is loaded, and only when the list is non-empty and
        // that entry is non-null; else the row shows the placeholder.
        holder.itemView.findViewById<ImageView>(ViewIds.sdvEventImage).setImageResource(R.drawable.ic_event_place_holder)
        // Rows are read at holder.absoluteAdapterPosition rather than the bound position argument.
        if (!events[holder.absoluteAdapterPosition].images.isNullOrEmpty()) {
          if (events[holder.absoluteAdapterPosition].images?.get(i) != null) {
            com.bumptech.glide.Glide.with(fragment)
              .load(GeneralFunctions.getEventImageUrl(events[holder.absoluteAdapterPosition].images?.get(i).toString()))
              .placeholder(R.drawable.ic_event_place_holder)
              .apply(com.bumptech.glide.request.RequestOptions().override(Int.MIN_VALUE, Int.MIN_VALUE))
              .into(AspectRatioDrawableTarget(holder))
          }
        }
        if (events[holder.absoluteAdapterPosition].isInterested) {
          holder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
        } else {
          holder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(ViewIds.tvEventName).text =
          events[holder.absoluteAdapterPosition].title
        holder.itemView.findViewById<TextView>(ViewIds.tvStartEventTime).text =
          GeneralFunctions.reformatDate(
            events[holder.absoluteAdapterPosition].startDate,
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd/MM/yyyy"
          )
        // The start time is reformatted to hours and minutes; a blank result hides both the time
        // text and the tvAt view, otherwise both are shown with the time.
        if (GeneralFunctions.reformatDate(
            events[holder.absoluteAdapterPosition].startTime,
            "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"
          ).isBlank()
        ) {
          holder.itemView.findViewById<ImageView>(ViewIds.tvAt).visibility = View.GONE
          holder.itemView.findViewById<TextView>(ViewIds.tvEndEventTime).visibility =
            View.GONE
        } else {
          holder.itemView.findViewById<ImageView>(ViewIds.tvAt).visibility = View.VISIBLE
          holder.itemView.findViewById<TextView>(ViewIds.tvEndEventTime).visibility =
            View.VISIBLE
          holder.itemView.findViewById<TextView>(
            ViewIds.tvEndEventTime
          ).text = GeneralFunctions.reformatDate(
            events[holder.absoluteAdapterPosition].startTime,
            "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"
          )
        }
        holder.itemView.findViewById<TextView>(ViewIds.tvGoing).text =
          events[holder.absoluteAdapterPosition].city
        // Type 0 makes ItemClickListener2 cast its owner to EventListAdapter and report the tapped
        // event to the fragment.
        holder.itemView.setOnClickListener((ItemClickListener2(
          this@EventListAdapter,
          holder as EventListAdapter.EventViewHolder,
          i
        )))
      }
      else -> {
        holder as LoadMoreViewHolder
        // After a page of 10 events, loading is false, so binding the footer calls onLoadMore and
        // shows the spinner; after a page of 7 it is true and the footer stays idle. The call
        // happens again each time the footer is rebound while loading stays false.
        if (loading) {
          holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
            View.GONE
        } else {
          (fragment as EventsListener).onLoadMore()
          holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
            View.VISIBLE
        }
      }
    }
  }

  /**
   * Implemented by the fragment: onLoadMore is called from the footer bind and onEventClicked from
   * ItemClickListener2.
   */
  interface EventsListener {
    fun onLoadMore()
    fun onEventClicked(event: Event)
  }

  inner class EventViewHolder(v: View) : RecyclerView.ViewHolder(v)
  inner class LoadMoreViewHolder(v: View) : RecyclerView.ViewHolder(v)

  companion object {
    private const val VIEW_TYPE_ITEM = 1
    private const val VIEW_TYPE_FOOTER = 2
  }
}
