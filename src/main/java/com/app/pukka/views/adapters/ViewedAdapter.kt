/*
 * Shows Viewed entries by the viewBy user's name and photo, followed by a single footer row that
 * drives paging. Each row sets colours by the viewed flag, loads the first photo with Glide, marks
 * NSFW, online and favourite states, and picks a time label from createdAt. The footer calls the
 * fragment's onLoadMore whenever it is bound while loading is true. The fragment must therefore
 * implement ViewedListener, and loading must be set from outside. Row taps go to a
 * MultiActionClickListener given this adapter and the holder.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.Viewed
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.ViewedMeFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ViewedAdapter(fragment: ViewedMeFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = fragment
    val viewedList = ArrayList<Viewed>()
    /**
     * Lazily built English formatter. Its output for the current time is compared with the
     * reformatted createdAt to test whether an entry is from today.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH)
    }
    private val preferences by lazy { AppPreferences(fragment.requireContext()) }
    /**
     * Set from outside. While true, binding the footer requests more data and shows its progress
     * bar.
     */
    var loading: Boolean = false

    interface ViewedListener {
        fun onViewedClick(viewed: Viewed)
        fun onLoadMore()
    }

    /**
     * Entries plus the footer: ten entries give 11 rows, with position 10 as the footer.
     */
    override fun getItemCount(): Int = viewedList.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (ViewedViewHolder.viewType == getItemViewType(position)) {
            val b = holder as ViewedViewHolder
            b.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
                viewedList[b.absoluteAdapterPosition].viewBy.displayName
            // Viewed entries use the primary text colour for both name and message. Unviewed ones
            // use white for the name and the header colour for the message.
            if (viewedList[b.absoluteAdapterPosition].isViewed) {
                b.itemView.findViewById<TextView>(ViewIds.tvUserName)
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryText))
                b.itemView.findViewById<TextView>(ViewIds.tvMessage)
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryText))
            } else {
                b.itemView.findViewById<TextView>(ViewIds.tvUserName)
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
                b.itemView.findViewById<TextView>(ViewIds.tvMessage)
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorHeader))
            }
            if (viewedList[b.absoluteAdapterPosition].viewBy.images.isNotEmpty()) {
                // sizeMultiplier 0.6 asks Glide for 60 percent of the target size, about 60 px for
                // a 100 px image view. The placeholder shows until the image loads.
                Glide.with(fragment).load(GeneralFunctions.getUserPhotoUrl(viewedList[b.absoluteAdapterPosition].viewBy.images[0]))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).sizeMultiplier(0.6f)
                    .placeholder(R.drawable.ic_image_round_placeholder)
                    .into(b.itemView.findViewById<CircleImageView>(ViewIds.sdvUserImage))
                // The badge follows the NsfwImages entry named like the first image. A default
                // NsfwImages is used when nsfwImages is null or has no match.
                var isNsfw = viewedList[b.absoluteAdapterPosition].viewBy.nsfwImages?.firstOrNull {
                    it.name == viewedList[b.absoluteAdapterPosition].viewBy.images[0]
                } ?: NsfwImages()
                if(isNsfw.isNsfw.not()){
                    b.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                }else{
                    b.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
                }
            } else {
                // Cancels any Glide load still pending on this recycled view, so a late result
                // cannot replace the placeholder set next.
                Glide.with(fragment).clear(b.itemView.findViewById<CircleImageView>(ViewIds.sdvUserImage))
                b.itemView.findViewById<CircleImageView>(ViewIds.sdvUserImage)
                    .setImageResource(R.drawable.ic_image_round_placeholder)
                b.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            }
            b.itemView.setOnClickListener(MultiActionClickListener(1, this, b))

            if (viewedList[b.absoluteAdapterPosition].viewBy.online) {
                b.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
            } else {
                b.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
            }
            if (viewedList[b.absoluteAdapterPosition].isFavourite) {
                b.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
            } else {
                b.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
            }
            val c = Calendar.getInstance()
            // Both sides use the pattern d MMM, yyyy, and the row counts as today only when the
            // two strings match exactly.
            if (GeneralFunctions.reformatDate(
                    viewedList[b.absoluteAdapterPosition].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "d MMM, yyyy"
                ) == dateFormat.format(c.time)
            ) {
                // The current time is built from unpadded hour and minute values, so 9:05 becomes
                // "9:5", while createdAt is reformatted to HH:mm. A result above 1 from
                // getHoursBetween shows the clock time; otherwise getTimeAgo's text is shown.
                if (GeneralFunctions.getHoursBetween(
                        Time(System.currentTimeMillis()).hours.toString() + ":" + Time(
                            System.currentTimeMillis()
                        ).minutes.toString(), GeneralFunctions.reformatDate(
                            viewedList[b.absoluteAdapterPosition].createdAt,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm"
                        )
                    ) > 1
                ) {
                    b.itemView.findViewById<TextView>(ViewIds.tvTimeView).text = GeneralFunctions.reformatDate(
                        viewedList[b.absoluteAdapterPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
                } else {
                    b.itemView.findViewById<TextView>(ViewIds.tvTimeView).text =
                        GeneralFunctions.getTimeAgo(viewedList[b.absoluteAdapterPosition].createdAt)
                }
            } else {
                // Views from any other day show the full date in dd/MM/yyyy form.
                b.itemView.findViewById<TextView>(ViewIds.tvTimeView).text = GeneralFunctions.reformatDate(
                    viewedList[b.absoluteAdapterPosition].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )
            }

        } else {
            val b = holder as LoadMoreViewHolder
            // The fragment is cast to ViewedListener here, so a fragment that does not implement
            // it throws ClassCastException. Each rebind of the footer while loading is true calls
            // onLoadMore again.
            if (loading) {
                (fragment as ViewedListener).onLoadMore()
                b.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            } else {
                b.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }
        }
    }

    /**
     * Only the position equal to viewedList.size is the footer. Every lower position is an entry
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == viewedList.size) {
            LoadMoreViewHolder.viewType
        } else ViewedViewHolder.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (ViewedViewHolder.viewType == viewType) {
            ViewedViewHolder(
                ActivityHelpers.inflateView(
                    parent, R.layout.layout_viewed
                )
            )
        } else {
            LoadMoreViewHolder(
                ActivityHelpers.inflateView(
                    parent, R.layout.row_load_more
                )
            )
        }
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            val viewType = 2
        }
    }

    class ViewedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            val viewType = 1
        }
    }
}
