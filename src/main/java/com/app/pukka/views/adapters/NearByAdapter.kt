/*
 * Shows the home screen's nearby users as photo cells with status icons. Non-premium users see ad
 * cells at fixed positions, and a load-more footer follows the list. getItemCount is users.size +
 * 1, and getItemViewType gives the last position to the footer (type 2). Each other position is
 * either a user cell (type 0) or an ad cell (type 1). An ad cell occupies a users index, so that
 * user isn't drawn. The fragment is cast to NearByListener for selection and paging callbacks. The
 * caller owns users, pageNumber and isLoading, and binding the footer while isLoading is true
 * calls onLoadMore.
 */
package com.app.pukka.views.adapters

import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.HomeFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NearByAdapter(fragment: HomeFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = fragment
    /**
     * With the offset below, ads fall at positions 15, 31, 47 and so on, every 16 rows.
     */
    private val adInterval = 16
    private val adOffset = 15
    val users = mutableListOf<UsersList>()
    /**
     * Not read or changed anywhere in this adapter; the caller keeps it.
     */
    var pageNumber = 0
    /**
     * Set by the caller and read only when the footer row is bound.
     */
    var isLoading = false

    interface NearByListener {
        fun onLoadMore()
        fun onUserSelected(user: UsersList)
        fun onUserFavourited(user: UsersList)
    }

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The main-thread scope on which this holder's ad is loaded.
         */
        val scope = CoroutineScope(Dispatchers.Main)
    }

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class NearByViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Any nonzero favourite counts as favourited. The list is searched twice: once to set the flag
     * and once to find the row to refresh.
     */
    fun updateFavourite(favourite: Int, id: String) {
        users.firstOrNull { it._id == id }?.isFavourite = favourite != 0
        notifyItemChanged(users.indexOfFirst { it._id == id })
    }

    /**
     * Only ever sets isLiked to true; nothing here clears it.
     */
    fun markLiked(id: String) {
        users.firstOrNull { it._id == id }?.isLiked = true
        notifyItemChanged(users.indexOfFirst { it._id == id })
    }

    override fun getItemCount(): Int {
        // The extra row is the load-more footer, and ads add no rows.
        return users.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == users.size -> 2
            // Example: position 31 gives (31 - 15) % 16 = 0, so it is an ad. Position 20 gives 5,
            // so it is a user. Premium users and position 0 always get a user cell.
            ApplicationGlobal.isPremium || position == 0
                    || (position - adOffset) % adInterval != 0 -> 0

            else -> 1
        }
    }

    val lazyValue = lazy(ContextUtilsProvider(this))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            val myProfileViewHolder = holder as NearByViewHolder
            val displayMetrics = DisplayMetrics()
            // widthPixels is in pixels, so each cell is a third of the screen width. Example: a
            // 1080 px screen gives width = 360 px.
            fragment.requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            val dpWidth = displayMetrics.widthPixels
            val width = dpWidth / (3)
            // Setting the photo's height to the same width makes each cell square.
            myProfileViewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).layoutParams.height =
                width
            // This listener captures the position from this bind call, while the reads below use
            // absoluteAdapterPosition.
            myProfileViewHolder.itemView.setOnClickListener {
                (fragment as NearByListener).onUserSelected(users[position])
            }
            if (users[myProfileViewHolder.absoluteAdapterPosition].messageCount == 0) {
                myProfileViewHolder.itemView.findViewById<View>(ViewIds.viewMessageView).visibility =
                    View.GONE
            } else {
                myProfileViewHolder.itemView.findViewById<View>(ViewIds.viewMessageView).visibility =
                    View.VISIBLE
            }

            // images is asserted non-null here and throws if it is null.
            if (users[myProfileViewHolder.absoluteAdapterPosition].images!!.isNotEmpty()) {
                val url = GeneralFunctions.getUserPhotoUrl(users[myProfileViewHolder.absoluteAdapterPosition].images!![0])

                myProfileViewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                    .run {
                        // Fresco decodes the photo at the cell's size, for example 360×360, rather
                        // than at full resolution.
                        val resizeOptions = com.facebook.imagepipeline.common.ResizeOptions(width, width)
                        val imageRequest =
                            com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                .setResizeOptions(resizeOptions).build()
                        setImageRequest(imageRequest)

                    }

                // A null nsfwImages list or no entry with a matching name falls back to a fresh
                // NsfwImages().
                val images = users[myProfileViewHolder.absoluteAdapterPosition].nsfwImages
                    ?.find { it.name == users[myProfileViewHolder.absoluteAdapterPosition].images!![0] }
                    ?: NsfwImages()
                if (images.isNsfw == false) {
                    myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                } else {
                    myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                        View.VISIBLE
                }
            } else {
                // The String? cast picks the String overload, clearing a recycled cell's photo.
                myProfileViewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            }
            myProfileViewHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
                users[myProfileViewHolder.absoluteAdapterPosition].displayName

            if (users[myProfileViewHolder.absoluteAdapterPosition].online) {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                    View.VISIBLE
            } else {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                    View.GONE
            }

            if (users[myProfileViewHolder.absoluteAdapterPosition].showTravelStatus) {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility =
                    View.VISIBLE
            } else {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility =
                    View.GONE
            }

            if (users[myProfileViewHolder.absoluteAdapterPosition].isStreaming) {
                myProfileViewHolder.itemView.findViewById<TextView>(ViewIds.ivIslIve).visibility =
                    View.VISIBLE
            } else {
                myProfileViewHolder.itemView.findViewById<TextView>(ViewIds.ivIslIve).visibility =
                    View.GONE
            }

            // A whitespace-only videoUrl counts as blank, so no video icon appears.
            if (users[myProfileViewHolder.absoluteAdapterPosition].videoUrl.isBlank()) {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivVideo).visibility =
                    View.GONE
            } else {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivVideo).visibility =
                    View.VISIBLE
            }

            if (users[myProfileViewHolder.absoluteAdapterPosition].isFavourite) {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
            } else {
                myProfileViewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
            }

        } else if (1 == getItemViewType(position)) {
            val adViewHolder = holder as AdViewHolder
            // Every bind builds a new AdRequest and loads it again, including when a recycled ad
            // cell is rebound.
            val adView = adViewHolder.itemView.findViewById<AdView>(ViewIds.adView)
            val adRequestBuilder = AdRequest.Builder()
            val adRequest = adRequestBuilder.build()
            adViewHolder.scope.launch { adView.loadAd(adRequest) }
        } else {
            val loadMoreViewHolder = holder as LoadMoreViewHolder
            // The footer reacts to isLoading only when it is bound. Each bind while isLoading is
            // true calls onLoadMore again and shows the spinner.
            if (isLoading) {
                (fragment as NearByListener).onLoadMore()
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            } else {
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view type codes match getItemViewType: 0 is a user cell, 1 is an ad and anything
        // else is the footer.
        return when (viewType) {

            0 -> NearByViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_near_by))
            1 -> AdViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_adds))
            else -> LoadMoreViewHolder(ActivityHelpers.inflateView(parent, R.layout.row_load_more))
        }
    }
}
