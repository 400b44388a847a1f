/*
 * Lists the viewers of a live session for SessionContributorDialog. Each row shows the viewer's
 * first photo with an NSFW badge, a favourite marker and the display name. notifyList replaces the
 * rows. The signed-in user's own row, matched by id from AppPreferences, is labelled with the you
 * string and never shows the favourite marker. Photos load through Fresco's SimpleDraweeView, and
 * a tap on a photo is handed to ItemClickListener.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.dialgofragments.SessionContributorDialog
import com.facebook.drawee.view.SimpleDraweeView
import java.util.ArrayList

class StreamViewersAdapter(mContext: SessionContributorDialog) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val viewers = ArrayList<Joinrs>()
    val fragment = mContext
    /**
     * Built on first use during a bind, so the dialog must be attached by then because
     * requireContext throws otherwise.
     */
    private val preferences: AppPreferences by lazy { AppPreferences(fragment.requireContext()) }

    override fun getItemCount() = viewers.size

    /** Shows the viewers of the stream in place of the rows before. */
    fun notifyList(list: List<*>) {
        viewers.clear()
        // Elements that are not Joinrs, nulls included, are dropped. Example: a list holding one
        // Joinrs, a string and a null leaves one row.
        viewers.addAll(list.filterIsInstance<Joinrs>())
        notifyDataSetChanged()
    }

    /**
     * Every row is type 1, which is the viewer layout.
     */
    override fun getItemViewType(position: Int) = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewerViewHolder

        // A null id, null images or an empty image list clears the photo and hides the NSFW badge.
        if (viewers[viewHolder.absoluteAdapterPosition]._id?.images?.isNotEmpty() == true) {
            viewHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(
                            viewers[viewHolder.absoluteAdapterPosition]._id?.images?.get(0) ?: ""
                    )
            )

            // The badge follows the nsfwImages entry whose name matches the first image; with no
            // list or no match, a fresh NsfwImages() decides.
            val nsfwImages =
                viewers[viewHolder.absoluteAdapterPosition]._id?.nsfwImages?.firstOrNull { it.name == (viewers[viewHolder.absoluteAdapterPosition]._id?.images?.get(0) ?: "") }
                    ?: NsfwImages()

            if (!nsfwImages.isNsfw) {
                viewHolder.itemView.findViewById<ImageView>(R.id.nsfw).visibility =
                    View.GONE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.nsfw).visibility =
                    View.VISIBLE
            }
        } else {
            // Passing null clears any photo left over from the holder's previous viewer.
            viewHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage)
                .setImageURI(null as String?)
            viewHolder.itemView.findViewById<ImageView>(R.id.nsfw).visibility =
                View.GONE
        }

        // A null isFavourite counts as false.
        if (viewers[viewHolder.absoluteAdapterPosition].isFavourite == true) {
            viewHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                    View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                    View.GONE
        }

        // The signed-in user is shown as "you" and never as a favourite
        if (preferences.getUserData()?.user?._id == viewers[viewHolder.absoluteAdapterPosition]._id?._id) {
            // This runs after the favourite marker is set so that it can hide the marker again. If
            // the stored user and the viewer both lack an id, the two nulls compare equal and the
            // row also takes this branch.
            viewHolder.itemView.findViewById<TextView>(R.id.tvUserNameLike).text =
                    fragment.getString(R.string.you)
            viewHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                    View.GONE
        } else {
            // A null display name leaves the text empty.
            viewHolder.itemView.findViewById<TextView>(R.id.tvUserNameLike).text =
                    viewers[viewHolder.absoluteAdapterPosition]._id?.displayName
        }

        // A tap on the photo opens that viewer (ItemClickListener's viewer branch).
        viewHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage)
            .setOnClickListener(ItemClickListener(this, viewHolder, 4))
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ViewerViewHolder(
                    parent.inflateView(
                            R.layout.layout_stream_viewers
                    )
            )
            else -> LoadMoreViewHolder(
                    parent.inflateView(
                            R.layout.row_load_more
                    )
            )
        }
    }

    inner class ViewerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface ViewerListener {
        fun onViewerSelected(viewer: String)
    }

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
