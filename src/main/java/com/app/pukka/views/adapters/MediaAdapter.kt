/*
 * Pages through local media file paths, one row per path. Paths containing ".mp4" play through one
 * ExoPlayer shared by the whole adapter, and all other paths load through Glide into a zoomable
 * image view with an ImageHeightScaler listener. The player is built lazily on the first video
 * bind and released when the fragment reaches ON_DESTROY. storyTextVisible shows or hides the
 * story text field and the colour list on every row, and every row uses the same
 * ColorPickerAdapter.
 */
package com.app.pukka.views.adapters

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.ajwadshaikh.amazingautofitedittext.AmazingAutofitEditText
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.io.File

class MediaAdapter(
    private val mFragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * File paths. Callers fill this list directly and must notify the adapter themselves.
     */
    val mediaPaths = ArrayList<String>()
    /**
     * A single instance is attached to every row's colour list, so colour picking state is shared
     * across rows.
     */
    private val colorsAdapter by lazy {
        ColorPickerAdapter(mFragment)
    }

    /**
     * The lifecycle observer is registered only when the player is first built, and it releases
     * that player on ON_DESTROY.
     */
    private val exoPlayer by lazy {
        SimpleExoPlayer.Builder(mFragment.requireContext()).build().also { player ->
            mFragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) player.release()
            })
        }
    }

    /**
     * Read only during binding, so a change shows only after rows are rebound.
     */
    var storyTextVisible = false

    inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MediaViewHolder(parent.inflateView(R.layout.multiple_media_list))
    }

    override fun getItemCount(): Int {
        return mediaPaths.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MediaViewHolder
        holder.itemView.findViewById<RecyclerView>(R.id.rvColors).adapter = colorsAdapter
        if (storyTextVisible){
            holder.itemView.findViewById<AmazingAutofitEditText>(R.id.etStoryText).visibility=View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.rvColors).visibility=View.VISIBLE
        }else{
            holder.itemView.findViewById<AmazingAutofitEditText>(R.id.etStoryText).visibility=View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.rvColors).visibility=View.GONE
        }

        // The media type is a case-sensitive substring test. For example, "/a/clip.mp4" plays as
        // video, while "/a/clip.MP4" goes to the image branch.
        if (mediaPaths[holder.absoluteAdapterPosition].contains(".mp4")) {
            val dataSourceFactory =
                DefaultDataSourceFactory(
                    mFragment.requireContext(),
                    Util.getUserAgent(mFragment.requireContext(), mFragment.getString(R.string.app_name))
                )

            // The path becomes a File, goes through GeneralFunctions.getFileUri, and that result
            // is parsed as a Uri.
            val videoSource =
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(GeneralFunctions.getFileUri(File(mediaPaths[holder.absoluteAdapterPosition]))))
            // Preparing replaces the shared player's current source, so binding a second video row
            // switches playback to that row. playWhenReady starts playback once the media is
            // ready.
            exoPlayer.prepare(videoSource)
            exoPlayer.playWhenReady = true
            holder.itemView.findViewById<ZoomableDraweeView>(R.id.ivImage).visibility = View.GONE
            holder.itemView.findViewById<PlayerView>(R.id.vvVideo).visibility = View.VISIBLE
            // Colour int 0 is fully transparent, so no solid shutter shows before the first frame.
            holder.itemView.findViewById<PlayerView>(R.id.vvVideo).setShutterBackgroundColor(0)
            holder.itemView.findViewById<PlayerView>(R.id.vvVideo).player = exoPlayer
            holder.itemView.findViewById<PlayerView>(R.id.vvVideo).requestFocus()
        } else {
            holder.itemView.findViewById<PlayerView>(R.id.vvVideo).visibility = View.GONE
            holder.itemView.findViewById<ZoomableDraweeView>(R.id.ivImage).visibility =
                View.VISIBLE
            // The request is tied to the fragment's lifecycle. DiskCacheStrategy.ALL caches both
            // the source and the transformed image, and the load callbacks go to ImageHeightScaler
            // with this holder.
            Glide.with(mFragment)
                .load(GeneralFunctions.getFileUri(File(mediaPaths[holder.absoluteAdapterPosition])))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .optionalFitCenter()
                .listener(ImageHeightScaler(holder))
                .into(holder.itemView.findViewById<ZoomableDraweeView>(R.id.ivImage))
        }
    }
}
