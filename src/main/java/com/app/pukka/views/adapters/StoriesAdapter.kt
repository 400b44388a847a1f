/*
 * Shows a list of at most ten story cells built from the stories list. Position 0 is an add-more
 * cell for entry 0, position 9 is a view-more cell, and every other position is a story cell.
 * getItemCount caps the count and getItemViewType maps each position to a type code.
 * onCreateViewHolder inflates one layout per code, and onBindViewHolder casts the holder back to
 * its class and fills its views from the entry at the same index. Story previews load through
 * Glide with a placeholder, and avatars load through Fresco's SimpleDraweeView. Preferences are
 * read lazily, and only when entry 0 has no stories.
 */
package com.app.pukka.views.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.ProgressBarRequestListener
import com.app.pukka.utils.SelectionClickListener
import com.app.pukka.views.Stories.StoryClickListener
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.HomeFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView

class StoriesAdapter(mContext: HomeFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by index on every bind; this adapter never adds to it, so whatever fills it decides
     * what the cells show.
     */
    val stories: ArrayList<Stories> = ArrayList()

    val fragment: Fragment = mContext
    /**
     * Built on first access through PreferencesLazyInitializer given this adapter; only the
     * add-more branch with an empty story list reads it.
     */
    private val prefsLazy = lazy(PreferencesLazyInitializer(this))

    /**
     * Caps the list at ten cells. With 12 stories there are 10 cells: 0 is add-more, 1–8 are
     * stories and 9 is view-more. Exactly 9 stories also give 10 cells, so position 9 becomes
     * view-more and stories[8] is the last story shown. With 5 stories there are 5 cells and no
     * view-more cell.
     */
    override fun getItemCount(): Int {
        return if (stories.size >= 9) {
            10
        } else {
            stories.size
        }
    }

    // 2: add more, 3: view more, 1: story
    override fun getItemViewType(position: Int): Int {
        // The type depends only on position, so a one-entry list yields just the add-more cell,
        // and lists under nine entries never get a view-more cell.
        return when (position) {
            0 -> 2
            9 -> 3
            else -> 1
        }
    }

    /**
     * Declares the three taps a host can react to: add-more, a user by position and a story by
     * position.
     */
    interface StoriesActionListener {
        fun onAddMoreClicked()
        fun onUserClicked(position: Int)
        fun onStoryClicked(position: Int)
    }

    /**
     * Branches on the position's type code and casts the holder to the matching class. The cast
     * holds because onCreateViewHolder builds that class for the same code.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (2 == getItemViewType(position))     //stories Add more
        {
            val mHolder = holder as AddMoreViewHolder
            // The listener is given code 3, this adapter and the holder, and it is set again on
            // every rebind.
            mHolder.itemView.setOnClickListener(
                SelectionClickListener(
                    3, this, holder
                )
            )

            // Entry 0's stories list is asserted non-null. A non-empty list shows its first story
            // as a preview, while an empty list shows the add prompt over the profile photo.
            if (stories[holder.absoluteAdapterPosition].stories!!.isNotEmpty()) {

                // The add icon gives way to the tvMySelf label once a story exists.
                mHolder.itemView.findViewById<ImageView>(ViewIds.tvMore).visibility = View.GONE
                mHolder.itemView.findViewById<TextView>(ViewIds.tvMySelf).visibility = View.VISIBLE
                // The preview priority is image, then video, then text. A null image falls through
                // to the video check; videoUrl and text are then asserted non-null in that order,
                // so a null field ahead of the matching one throws. Only the image branch sets the
                // nsfwOwnProfile badge.
                if (stories[holder.absoluteAdapterPosition].stories!![0]!!.image
                        ?.isNotBlank() == true && stories[holder.absoluteAdapterPosition].stories!![0].image != null
                ) {
                    Glide.with(fragment)
                        .load(
                            GeneralFunctions.getStoryImageUrl(
                                stories[holder.absoluteAdapterPosition].stories?.get(
                                    0
                                )?.image.toString()
                            )
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_stories_placeholder)
                        .into(mHolder.itemView.findViewById<ImageView>(ViewIds.sdvUserStory))
                    // Over a preview the gradient shows and the drop shadow hides; the empty-list
                    // branch below does the reverse.
                    mHolder.itemView.findViewById<View>(ViewIds.shadeGradientView).visibility =
                        View.VISIBLE
                    mHolder.itemView.findViewById<View>(ViewIds.viewShadow).visibility = View.GONE
                    // Only an explicit false hides the badge; a null isNsfw shows it just like
                    // true.
                    if (stories[holder.absoluteAdapterPosition].stories?.get(0)?.isNsfw == false) {
                        mHolder.itemView.findViewById<ImageView>(ViewIds.nsfwOwnProfile).visibility =
                            View.GONE
                    } else {
                        mHolder.itemView.findViewById<ImageView>(ViewIds.nsfwOwnProfile).visibility =
                            View.VISIBLE
                    }
                } else if (stories[holder.absoluteAdapterPosition].stories!![0]!!.videoUrl!!
                        .isNotBlank()
                ) {
                    // Prefers the thumbnail as a still image; with a null or blank thumbnail, the
                    // video URL itself is handed to Glide.
                    val isImage =
                        (stories[holder.absoluteAdapterPosition].stories?.get(0)?.thumbnail != null
                                && stories[holder.absoluteAdapterPosition].stories?.get(0)?.thumbnail!!.isNotBlank())
                    val url =
                        if (isImage) GeneralFunctions.getStoryImageUrl("${stories[position].stories?.get(0)?.thumbnail}") else GeneralFunctions.getStoryVideoUrl("${stories[position].stories?.get(0)?.videoUrl}")

                    Glide.with(fragment)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_stories_placeholder)
                        .into(mHolder.itemView.findViewById<ImageView>(ViewIds.sdvUserStory))
                    mHolder.itemView.findViewById<View>(ViewIds.shadeGradientView).visibility =
                        View.VISIBLE
                    mHolder.itemView.findViewById<View>(ViewIds.viewShadow).visibility = View.GONE
                } else if (stories[holder.absoluteAdapterPosition].stories!![0]!!.text!!.isNotBlank()) {
                    mHolder.itemView.findViewById<TextView>(ViewIds.tvUserTextStory).visibility =
                        View.VISIBLE
                    mHolder.itemView.findViewById<TextView>(ViewIds.tvUserTextStory).text =
                        stories[holder.absoluteAdapterPosition].stories!![0]!!.text!!
                    // Color.parseColor throws IllegalArgumentException on a malformed colour
                    // string. A null or blank colour skips the call and keeps whatever colour the
                    // view already had.
                    if (!stories[holder.absoluteAdapterPosition].stories?.get(0)?.textColour.isNullOrBlank()) {
                        mHolder.itemView.findViewById<TextView>(ViewIds.tvUserTextStory)
                            .setTextColor(Color.parseColor(stories[holder.absoluteAdapterPosition].stories?.get(0)?.textColour))
                    }
                    mHolder.itemView.findViewById<View>(ViewIds.shadeGradientView).visibility =
                        View.VISIBLE
                    mHolder.itemView.findViewById<View>(ViewIds.viewShadow).visibility = View.GONE
                }
            }
            else {
                mHolder.itemView.findViewById<ImageView>(ViewIds.tvMore).visibility = View.VISIBLE
                mHolder.itemView.findViewById<TextView>(ViewIds.tvMySelf).visibility = View.GONE
                mHolder.itemView.findViewById<View>(ViewIds.shadeGradientView).visibility =
                    View.GONE
                mHolder.itemView.findViewById<View>(ViewIds.viewShadow).visibility = View.VISIBLE

                // getUserData and user.images are asserted non-null. An empty image list skips the
                // load and hides neither the loader nor the image.
                if (prefsLazy.value.getUserData()!!.user.images!!.isNotEmpty()) {
                    val filename = prefsLazy.value.getUserData()!!.user.images!![0]
                    val mContext = fragment.requireContext()
                    val progBar =
                        mHolder.itemView.findViewById<ProgressBar>(ViewIds.ivLoader)
                    val img = mHolder.itemView.findViewById<ImageView>(ViewIds.sdvUserStory)

                    // A local copy of the first profile image is used when the file exists;
                    // otherwise the remote photo URL is loaded.
                    var mediaFile = GeneralFunctions.getMediaFile(mContext, filename)
                    var fileUri: Any? = null
                    // The loader shows before the request and is handed to
                    // ProgressBarRequestListener. sizeMultiplier(0.6f) makes Glide decode at 60%
                    // of the target size, so a 500 px view gets a 300 px image.
                    progBar.visibility = View.VISIBLE

                    (if (mediaFile.exists()) {
                        fileUri = GeneralFunctions.getFileUri(mediaFile)
                        Glide.with(mContext).load(fileUri)
                    } else {
                        fileUri = GeneralFunctions.getUserPhotoUrl(filename)
                        Glide.with(mContext)
                            .load(fileUri)
                    }).diskCacheStrategy(DiskCacheStrategy.ALL).sizeMultiplier(0.6f)
                        .listener(ProgressBarRequestListener(progBar))
                        .placeholder(R.color.colorPlaceHolderImage)
                        .into(img)
                }
            }
        } else if (1 == getItemViewType(position)) //STORIES
        {
            val mHolder = holder as StoryViewHolder
            // The position is captured at bind time, so the listener keeps it until the cell is
            // bound again.
            mHolder.itemView.setOnClickListener(AdapterClickListener2(this, position, 0))
            // An empty URI clears the avatar, both when there is no photo and when the first photo
            // is flagged NSFW.
            if (stories[position].user.images.isNullOrEmpty()) {
                mHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI("")
            } else {
                // Looks for the nsfwImages entry whose name matches the first image. A null list
                // or no match leaves the photo visible.
                if (stories.get(position).user.nsfwImages?.firstOrNull() { it.name == stories[position].user.images?.get(0) }?.isNsfw == true) {
                    //NOT SHOWING IMAGE IF NSFW
                    mHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                        .setImageURI("")
                } else {
                    mHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                        .setImageURI(
                            GeneralFunctions.getUserPhotoUrl(stories[position].user.images!![0])
                        )
                }
            }

            mHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
                stories[position].user.displayName
            // Each flag sets its badge both ways, so a recycled cell never keeps another user's
            // badges.
            if (stories[position].user.isFavourite)
                mHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
            else
                mHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE

            if (stories[position].user.online)
                mHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
            else
                mHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE

            if (stories[holder.absoluteAdapterPosition].user.isStreaming)
                mHolder.itemView.findViewById<TextView>(ViewIds.ivIslIve).visibility = View.VISIBLE
            else
                mHolder.itemView.findViewById<TextView>(ViewIds.ivIslIve).visibility = View.GONE

            // A null stories list, an empty one or a null flag makes firstOrNull()?.isNsfw null,
            // and null shows the badge; only an explicit false hides it.
            if(stories[holder.absoluteAdapterPosition].stories?.firstOrNull()?.isNsfw == false) {
                mHolder.itemView.findViewById<ImageView>(ViewIds.nsfwStories).visibility = View.GONE
            } else {
                mHolder.itemView.findViewById<ImageView>(ViewIds.nsfwStories).visibility = View.VISIBLE
            }
            // Hidden by default and shown again only for a text story.
            mHolder.itemView.findViewById<TextView>(ViewIds.tvTextStory).visibility = View.GONE
            // Unlike in the add-more cell, an empty list leaves sdvImage with whatever it last
            // showed; the list itself is asserted non-null.
            if (stories[position].stories!!.isNotEmpty()) {
                if (stories[position].stories?.get(0)!!.image?.isNotBlank() == true) {
                    if (stories[holder.absoluteAdapterPosition].stories?.get(
                            0
                        )?.image != null
                    ) {
                        Glide.with(fragment)
                            .load(
                                GeneralFunctions.getStoryImageUrl(
                                    stories[holder.absoluteAdapterPosition].stories?.get(
                                        0
                                    )?.image.toString()
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_stories_placeholder)
                            .into(mHolder.itemView.findViewById<ImageView>(ViewIds.sdvImage))
                    }
                } else if (stories[position].stories?.get(0)?.videoUrl!!.isNotBlank()) {
                    // Same thumbnail-or-video choice as in the add-more cell.
                    val isImage =
                        (stories[holder.absoluteAdapterPosition].stories?.get(0)?.thumbnail != null
                                && stories[holder.absoluteAdapterPosition].stories?.get(0)?.thumbnail!!.isNotBlank())
                    val url =
                        if (isImage) GeneralFunctions.getStoryImageUrl("${stories[position].stories?.get(0)?.thumbnail}") else GeneralFunctions.getStoryVideoUrl("${stories[position].stories?.get(0)?.videoUrl}")

                    Glide.with(fragment)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_stories_placeholder)
                        .into(mHolder.itemView.findViewById<ImageView>(ViewIds.sdvImage))
                } else if (stories[position].stories?.get(0)?.text!!.isNotBlank()) {
                    mHolder.itemView.findViewById<TextView>(ViewIds.tvTextStory).visibility =
                        View.VISIBLE
                    mHolder.itemView.findViewById<TextView>(ViewIds.tvTextStory).text =
                        stories[position].stories!![0].text
                    if (!(stories[position].stories?.get(0)?.textColour.isNullOrBlank())) {
                        mHolder.itemView.findViewById<TextView>(ViewIds.tvTextStory)
                            .setTextColor(Color.parseColor(stories[position].stories?.get(0)?.textColour))
                    }
                }
            }
        } else                                 //stories view more
        {
            // StoryClickListener gets code 1 and this adapter; this cell binds no story data.
            val mHolder = holder as ViewMoreViewHolder
            mHolder.itemView.setOnClickListener(
                StoryClickListener(
                    1,
                    this
                )
            )
        }
    }

    /**
     * Inflates one layout per type code. Any code other than 1 or 2 gets the view-more layout, and
     * that is how code 3 is handled.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> AddMoreViewHolder(
                ActivityHelpers.inflateView(parent, R.layout.layout_stories_add_more)
            )
            1 -> {
                val holder = StoryViewHolder(
                    ActivityHelpers.inflateView(parent, R.layout.layout_stories)
                )
                holder
            }
            else -> ViewMoreViewHolder(
                ActivityHelpers.inflateView(parent, R.layout.layout_view_more)
            )
        }
    }

    /**
     * Holders with no fields: they let the bind step tell cell kinds apart by cast, and every view
     * is looked up by id on each bind.
     */
    internal inner class StoryViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    internal inner class AddMoreViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    internal inner class ViewMoreViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

}
