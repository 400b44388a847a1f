/*
 * Shows one card per Stories entry, followed by a single trailing load-more row, so the count is
 * stories.size + 1 even when the list is empty. The signed-in user's own entry reads as "your
 * story" and hides the avatar and markers. Other entries show a name, favourite, online, live and
 * NSFW markers. Each card's preview comes from its first story: an image, else a video thumbnail
 * or the video itself, else coloured text. Binding the trailing row while allLoaded is false asks
 * the fragment to loadMore, and tapping a card forwards the whole list with the tapped position.
 */
package com.app.pukka.views.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.StoriesFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView

class MoreStoriesAdapter(private val mContext: StoriesFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val stories = ArrayList<Stories>()
    /**
     * Defaults to true, so the trailing row shows no spinner and triggers no load until a caller
     * sets this to false.
     */
    var allLoaded = true
    val fragment: StoriesFragment = mContext
    /**
     * Created on first access; in this class only the own-story check in onBindViewHolder reads
     * it.
     */
    private val preferences by lazy(PreferencesFactory(this))

    /**
     * The extra slot is the load-more row: with 3 stories, positions 0 to 2 are cards and position
     * 3 is the loader.
     */
    override fun getItemCount(): Int = stories.size+1

    /**
     * Type 2 marks only the last position, the load-more row, and type 1 marks every story card;
     * onCreateViewHolder and onBindViewHolder both branch on these two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == stories.size)
            2
        else
            1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==1)
            return StoryViewHolder(
                ActivityHelpers.inflateView(
                    parent,
                    R.layout.layout_more_stories
                )
            )
        return LoadMoreViewHolder(
            ActivityHelpers.inflateView(
                parent,
                R.layout.row_load_more
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position)==1){
            val viewHolder = holder as StoryViewHolder
            viewHolder.apply {
                // getUserData() must return non-null here, or the !! throws while the card is
                // being bound.
                if(stories[absoluteAdapterPosition].user._id == preferences.getUserData()!!.user._id){
                    itemView.findViewById<TextView>(ViewIds.tvUserName).text = mContext.requireContext().getString(R.string.st_your_story)
                    itemView.findViewById<ImageView>(ViewIds.ivFavMore).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
                    itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE

                }else{
                    itemView.findViewById<TextView>(ViewIds.tvUserName).text = stories[absoluteAdapterPosition].user.displayName
                    itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).visibility = View.VISIBLE
                    if(stories[absoluteAdapterPosition].user.isFavourite)
                        itemView.findViewById<ImageView>(ViewIds.ivFavMore).visibility = View.VISIBLE
                    else
                        itemView.findViewById<ImageView>(ViewIds.ivFavMore).visibility = View.GONE

                    if(stories[absoluteAdapterPosition].user.online)
                        itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
                    else
                        itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE

                    // Treats a null or empty inner stories list as unsafe, so the NSFW marker
                    // shows unless a first story exists and is not flagged NSFW.
                    val safe = stories[absoluteAdapterPosition].stories?.firstOrNull()?.let {
                        !it.isNsfw
                    } ?: false

                    if(safe){
                        itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                    }else{
                        itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
                    }
                }
                // Hands over the whole list plus the current position, so the listener receives
                // every entry and not only the tapped one.
                itemView.setOnClickListener{
                    (mContext as StoriesListener).onStorySelected(stories,absoluteAdapterPosition)
                }
                if(!stories[absoluteAdapterPosition].user.images.isNullOrEmpty()) {
                    // Clears the avatar when the nsfwImages entry whose name matches the first
                    // image is flagged NSFW; a null nsfwImages list or a missing match loads the
                    // photo URL normally.
                    if (stories[position].user.nsfwImages?.firstOrNull() { it.name == stories[position].user.images!![0] }?.isNsfw == true) {
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI("")
                    } else itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                        GeneralFunctions.getUserPhotoUrl(
                            stories[absoluteAdapterPosition].user.images!![0]
                        )
                    )
                } else itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI("")
                // The live badge follows isStreaming and is set in both branches, so recycled
                // cards stay consistent.
                if(stories[absoluteAdapterPosition].user.isStreaming)  itemView.findViewById<TextView>(ViewIds.ivIslIve).visibility = View.VISIBLE
                else itemView.findViewById<TextView>(ViewIds.ivIslIve).visibility = View.GONE
                // Before a preview is chosen, the text preview is hidden and its colour is reset
                // to the default captured by the holder, so a recycled card never keeps another
                // entry's text or custom colour.
                itemView.findViewById<TextView>(ViewIds.tvTextStoryMore).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvTextStoryMore).setTextColor(defaultTextColours)
                if(!stories[absoluteAdapterPosition].stories.isNullOrEmpty()){
                    // The preview uses the first story's image if it has one, otherwise its video,
                    // otherwise its text.
                    if(!stories[absoluteAdapterPosition].stories?.get(0)?.image!!.isNullOrBlank()){
                        Glide.with(mContext)
                            .load(GeneralFunctions.getStoryImageUrl(stories[absoluteAdapterPosition].stories?.get(0)?.image.toString()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_stories_placeholder)
                            .into(itemView.findViewById<ImageView>(ViewIds.sdvStory))
                    }else{
                        if(!stories[absoluteAdapterPosition].stories?.get(0)?.videoUrl!!.isNullOrBlank()){
                            // Loads the thumbnail URL when a thumbnail exists and the video URL
                            // otherwise; sizeMultiplier(0.6f) asks Glide to load at 60% of the
                            // target view's size.
                            Glide.with(mContext)
                                .load(if(!stories[absoluteAdapterPosition].stories?.get(0)?.thumbnail.isNullOrBlank())GeneralFunctions.getStoryImageUrl(stories[position].stories?.get(0)?.thumbnail.toString()) else GeneralFunctions.getStoryVideoUrl(stories[position].stories?.get(0)?.videoUrl.toString()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .sizeMultiplier(0.6f)
                                .placeholder(R.drawable.ic_stories_placeholder)
                                .into(itemView.findViewById<ImageView>(ViewIds.sdvStory))
                        }
                        else{
                            if(!stories[absoluteAdapterPosition].stories?.get(0)?.text!!.isNullOrBlank()){
                                itemView.findViewById<TextView>(ViewIds.tvTextStoryMore).visibility = View.VISIBLE
                                itemView.findViewById<TextView>(ViewIds.tvTextStoryMore).text = stories[absoluteAdapterPosition].stories!![0].text
                                if(!(stories[absoluteAdapterPosition].stories?.get(0)?.textColour.isNullOrBlank()))
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // string it cannot parse, such as one not in "#RRGGBB" or
                                    // "#AARRGGBB" form.
                                    itemView.findViewById<TextView>(ViewIds.tvTextStoryMore).setTextColor(Color.parseColor(stories[absoluteAdapterPosition].stories?.get(0)?.textColour))
                            }
                        }
                    }
                }
            }
        }else{
            val viewHolder = holder as LoadMoreViewHolder
            // While allLoaded is false, every bind of this row calls loadMore again and shows the
            // spinner, so the fragment sees a request each time the row is rebound.
            if(allLoaded)viewHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            else{
                (mContext as StoriesListener).loadMore()
                viewHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            }
        }
    }
    inner class StoryViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once from the freshly inflated layout so that onBindViewHolder can restore the
         * original colours after a text story has applied its own.
         */
        val defaultTextColours = view.findViewById<TextView>(ViewIds.tvTextStoryMore).textColors
    }

    inner class LoadMoreViewHolder(view: View):RecyclerView.ViewHolder(view)
    /**
     * Must be implemented by the StoriesFragment passed in, because both the tap handler and the
     * load-more row cast mContext to this interface.
     */
    interface StoriesListener{
        fun onStorySelected(story: ArrayList<Stories>,position: Int)
        fun loadMore()
    }
}
