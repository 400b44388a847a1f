/*
 * Shows live streams in a RecyclerView, with one extra trailing row that acts as a load-more
 * footer. The host fragment fills streams and sets loading. getItemViewType marks the last
 * position as the footer, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills stream rows with text, avatar and status badges. Binding the footer while loading is false
 * asks the fragment, cast to LiveListener, for more data and shows the progress bar.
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
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.Stream
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.LiveFragment
import com.facebook.drawee.view.SimpleDraweeView

class LiveStoriesAdapter constructor(val mContext: LiveFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The caller mutates this list and then notifies the adapter, since the adapter never changes
     * it.
     */
    val streams = ArrayList<Stream>()
    var loading = true


    /**
     * The extra item is the footer, so with 3 streams the count is 4 and position 3 is the footer;
     * an empty list still yields one footer row.
     */
    override fun getItemCount(): Int {
        return streams.size + 1
    }

    // Type 2 is the trailing load-more row, type 1 a stream row
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            streams.size -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // The cast holds because onCreateViewHolder builds a LiveViewHolder for view type
                // 1.
                val viewHolder = holder as LiveViewHolder
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvDescription).text =
                    streams[viewHolder.absoluteAdapterPosition].description
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
                    streams[viewHolder.absoluteAdapterPosition].publisherId.displayName
                // A null subscriberIds list throws at the !!; otherwise the row shows the number
                // of subscribers.
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvUsersCount).text =
                    streams[viewHolder.absoluteAdapterPosition].subscriberIds!!.size.toString()
                // A null images list throws at the !!. A non-empty list sets the avatar and the
                // nsfw marker from the first image, and an empty list clears both.
                if (streams[viewHolder.absoluteAdapterPosition].publisherId.images!!.isNullOrEmpty()
                        .not()
                ) {
                    viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                        .setImageURI(
                            GeneralFunctions.getUserPhotoUrl(
                                streams[viewHolder.absoluteAdapterPosition].publisherId.images!![0]
                            )
                        )
                    // Looks up the nsfw entry whose name matches the first image. With no match or
                    // a null nsfwImages list, a default NsfwImages is used and its isNsfw flag
                    // decides the marker.
                    val nsfw = streams[viewHolder.absoluteAdapterPosition]
                        .publisherId
                        .nsfwImages?.firstOrNull { it.name == streams[viewHolder.absoluteAdapterPosition].publisherId.images!![0] }
                        ?: NsfwImages()
                    if (nsfw.isNsfw.not()) {
                        viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                    } else {
                        viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                            View.VISIBLE
                    }
                } else {
                    viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                        .setImageURI(null as String?)
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                }
                // travelStatus is compared with true, so a null value hides the flight icon. Every
                // badge sets both states because recycled holders keep the previous row's
                // visibility.
                if (streams[viewHolder.absoluteAdapterPosition].publisherId.travelStatus == true) {
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility =
                        View.VISIBLE
                } else {
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility =
                        View.GONE
                }
                if (streams[viewHolder.absoluteAdapterPosition].publisherId.isFavourite) {
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility =
                        View.VISIBLE
                } else {
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility =
                        View.GONE
                }
                if (streams[viewHolder.absoluteAdapterPosition].publisherId.online) {
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                        View.VISIBLE
                } else {
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                        View.GONE
                }
                // Each bind installs a new listener, which replaces the one left by the row this
                // holder last showed.
                viewHolder.itemView.setOnClickListener(AdapterClickListener(this, viewHolder, 2))

            }
        }
        // This check runs after the when, so it applies only to the footer row.
        if (holder is LoadMoreViewHolder) {
            // While loading is true the spinner is hidden. Otherwise onLoadMore is called during
            // binding, and mContext must implement LiveListener or the cast throws.
            if (loading) {
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.GONE
            } else {
                (mContext as LiveListener).onLoadMore()
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * View type 1 gets a stream row and any other type gets the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (1 == viewType) LiveViewHolder(parent.inflateView(R.layout.layout_live)) else LoadMoreViewHolder(
            parent.inflateView(R.layout.row_load_more)
        )
    }

    class LiveViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        companion object {
            const val defaultValue = 0
        }
    }

    class LoadMoreViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * The host fragment implements this so the footer binding can request more streams.
     */
    interface LiveListener {
        fun onStreamSelected(stream: Stream?)
        fun onLoadMore()
    }

}
