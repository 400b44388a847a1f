/*
 * Lists the likes the user received, followed by one footer row used for paging. The owning
 * LikesFragment fills the public likes list and sets loading. When the footer is bound while
 * loading is true, the adapter asks the fragment for more through LikesListener.onLoadMore and
 * shows a spinner. Each like row shows the liker's name, first photo with an NSFW badge, online
 * and favourite markers, a liked or double-tapped message, and a time whose format depends on how
 * recent the like is. Taps go to LikesListener.onLikeSelected, so the fragment must implement
 * LikesListener or the casts throw.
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
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.LikesFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class LikesAdapter(mContext: LikesFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled from outside; the adapter only reads it, so whoever edits it must notify the adapter
     * afterwards.
     */
    val likes = ArrayList<Like>()
    val fragment: Fragment = mContext
    /**
     * Checked only when the footer binds; while it stays true, each bind of the footer calls
     * onLoadMore again.
     */
    var loading: Boolean = false
    /**
     * Formats today's date in the same pattern that reformatDate produces below, so the two
     * strings can be compared for a same-day check.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "d MMM, yyyy",
            Locale.getDefault()
        )
    }
    /**
     * Built on first access through PreferencesProvider3, which needs the fragment to be attached
     * at that point.
     */
    private val preferences: AppPreferences by lazy(PreferencesProvider3(this))

    // One extra row at the end for the load-more footer
    override fun getItemCount() = likes.size + 1

    /**
     * The footer always sits one past the last like. Example: 3 likes give 4 rows and position 3
     * is the footer. With an empty list the footer is the only row, at position 0.
     */
    override fun getItemViewType(position: Int) = if (position == likes.size) 2 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val viewHolder = holder as LikeViewHolder

            viewHolder.itemView.findViewById<TextView>(R.id.tvUserNameLike)!!.text =
                likes[viewHolder.absoluteAdapterPosition].likedBy.displayName
            // Both branches set both colours because holders are recycled; a viewed row reused for
            // an unviewed like would otherwise keep its old colours.
            if (likes[viewHolder.absoluteAdapterPosition].isViewed) {
                viewHolder.itemView.findViewById<TextView>(R.id.tvUserNameLike)!!.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.colorPrimaryText
                    )
                )
                viewHolder.itemView.findViewById<TextView>(R.id.tvMessage)!!.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.colorPrimaryText
                    )
                )
            } else {
                viewHolder.itemView.findViewById<TextView>(R.id.tvUserNameLike)!!.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.white
                    )
                )
                viewHolder.itemView.findViewById<TextView>(R.id.tvMessage)!!.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.colorHeader
                    )
                )
            }
            // The photo and the NSFW badge are read from images[0] when the user has an image;
            // otherwise both are reset.
            if (likes[viewHolder.absoluteAdapterPosition].likedBy.images.isNotEmpty()) {
                // thumbnail(0.6f) first shows a copy at 60% size while the full image loads.
                // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
                Glide.with(fragment)
                    .load(
                        GeneralFunctions.getUserPhotoUrl(
                            likes[viewHolder.absoluteAdapterPosition].likedBy.images[0]
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.6f)
                    .placeholder(R.drawable.ic_image_round_placeholder)
                    .into(viewHolder.itemView.findViewById<CircleImageView>(R.id.sdvUserImage))

                // NSFW state of the first image, if the user has one listed for it
                val nsfwImages =
                    likes[viewHolder.absoluteAdapterPosition].likedBy.nsfwImages?.firstOrNull {
                        it.name == likes[viewHolder.absoluteAdapterPosition].likedBy.images[0]
                    } ?: NsfwImages()

                // With no nsfwImages list, or no entry named like images[0], a fresh NsfwImages()
                // is used, and its isNsfw decides the badge.
                if (!nsfwImages.isNsfw) {
                    viewHolder.itemView.findViewById<ImageView>(R.id.nsfw).visibility =
                        View.GONE
                } else {
                    viewHolder.itemView.findViewById<ImageView>(R.id.nsfw).visibility =
                        View.VISIBLE
                }
            } else {
                // Clearing first cancels any pending load left from the row's previous like, so
                // that load cannot replace the placeholder later.
                Glide.with(fragment)
                    .clear(viewHolder.itemView.findViewById<CircleImageView>(R.id.sdvUserImage))
                viewHolder.itemView.findViewById<CircleImageView>(R.id.sdvUserImage)
                    .setImageResource(R.drawable.ic_image_round_placeholder)
                viewHolder.itemView.findViewById<ImageView>(R.id.nsfw).visibility =
                    View.GONE
            }

            // The callback runs only when the row view's id is -1, the value of View.NO_ID. The
            // like is looked up at tap time from the holder's current position, not the position
            // it had when bound.
            viewHolder.itemView.setOnClickListener {
                when (it.id) {
                    -1 -> (fragment as LikesListener).onLikeSelected(likes[viewHolder.absoluteAdapterPosition])
                }
            }

            // isDoubleTap picks the double-tap message; otherwise the row reads as a plain like.
            if (likes[viewHolder.absoluteAdapterPosition].isDoubleTap)
                viewHolder.itemView.findViewById<TextView>(R.id.tvMessage).text =
                    fragment.requireContext().getString(R.string.st_double_tap_your_profile)
            else
                viewHolder.itemView.findViewById<TextView>(R.id.tvMessage).text =
                    fragment.requireContext().getString(R.string.st_liked_your_profile)

            if (likes[viewHolder.absoluteAdapterPosition].likedBy.online) {
                viewHolder.itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                    View.VISIBLE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                    View.GONE
            }

            if (likes[viewHolder.absoluteAdapterPosition].isFavourite) {
                viewHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                    View.VISIBLE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                    View.GONE
            }

            val cal = Calendar.getInstance()
            val currentDate = cal.time

            val getDate = GeneralFunctions.reformatDate(
                likes[viewHolder.absoluteAdapterPosition].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "d MMM, yyyy"
            )

            // Today: show clock time after an hour, relative time before; otherwise the date
            if (getDate == dateFormat.format(currentDate)) {
                // Hours and minutes are joined without zero padding, so 9:05 becomes "9:5";
                // getHoursBetween compares this with the like's HH:mm time.
                val currentTime =
                    Time(System.currentTimeMillis()).hours.toString() + ":" + Time(System.currentTimeMillis()).minutes

                val getHours = GeneralFunctions.getHoursBetween(
                    currentTime,
                    GeneralFunctions.reformatDate(
                        likes[viewHolder.absoluteAdapterPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
                )

                // A result above 1 shows the like's clock time as HH:mm, and 1 or less uses
                // getTimeAgo. Example: a result of 3 shows a time such as 14:20 rather than a
                // relative phrase.
                if (getHours > 1) {
                    viewHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                        GeneralFunctions.reformatDate(
                            likes[viewHolder.absoluteAdapterPosition].createdAt,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm"
                        )
                } else
                    viewHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                        GeneralFunctions.getTimeAgo(likes[viewHolder.absoluteAdapterPosition].createdAt)
            } else {
                // Likes from other days show the day as dd/MM/yyyy, which is a different pattern
                // from the d MMM, yyyy used in the same-day check.
                viewHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    GeneralFunctions.reformatDate(
                        likes[viewHolder.absoluteAdapterPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
            }

        } else {
            val viewHolder = holder as LoadMoreViewHolder
            // Because onLoadMore is called from binding, the request fires as soon as the footer
            // is bound while loading is set.
            if (loading) {
                (fragment as LikesListener).onLoadMore()
                viewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
            } else
                viewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than 1 gets the footer layout.
        return when (viewType) {
            1 -> LikeViewHolder(
                parent.inflateView(
                    R.layout.layout_likes
                )
            )
            else -> LoadMoreViewHolder(
                parent.inflateView(
                    R.layout.row_load_more
                )
            )
        }
    }

    inner class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Host callbacks; the fragment passed in must implement this, since the adapter casts to it
     * without a check.
     */
    interface LikesListener {
        fun onLikeSelected(like: Like)
        fun onLoadMore()
    }

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
