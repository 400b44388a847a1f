/*
 * Shows join requests from the public requests list as rows with the requester's first photo,
 * display name and a favourite marker, and turns taps into calls on the hosting dialog. The dialog
 * is cast to JoinRequestListener on every tap, so it must implement that interface. Each bind
 * attaches new listener objects that keep the view holder rather than an index.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.dialgofragments.StreamRequestsDialog
import com.facebook.drawee.view.SimpleDraweeView

class JoinRequestsAdapter (val host : StreamRequestsDialog): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill and change this list, and rows index straight into it, so its order is the
     * display order.
     */
    val requests = arrayListOf<Joinrs>()

    override fun getItemCount() = requests.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // onCreateViewHolder only ever builds JoinRequestViewHolder, so this cast holds for
            // every row.
            holder as JoinRequestViewHolder

            // A null user or a null image list counts as no photo, the same as an empty list.
            if (requests[holder.absoluteAdapterPosition]._id?.images?.isNotEmpty() == true){
                holder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(requests[holder.absoluteAdapterPosition]._id?.images?.get(0) ?: ""))
            } else {
                // Rows are recycled, so without clearing the URI a row with no photo would keep
                // the previous user's image.
                holder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(null as String?)
            }

            holder.itemView.findViewById<TextView>(R.id.tvUserName).text = requests[holder.absoluteAdapterPosition]._id?.displayName

            // A null isFavourite is treated like false, so the star stays hidden.
            if (requests[holder.absoluteAdapterPosition].isFavourite == true){
                holder.itemView.findViewById<ImageView>(R.id.ivFav).visibility = View.VISIBLE
            }
            else{
                holder.itemView.findViewById<ImageView>(R.id.ivFav).visibility = View.GONE
            }



        // The listeners read the holder's absoluteAdapterPosition when tapped, not the position
        // this row was bound at.
        holder.itemView.findViewById<TextView>(R.id.tvJoin).setOnClickListener(ListClickDispatcher(this,holder))
        holder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener (SelectionClickListener(
            this,holder))

    }

    /**
     * viewType is ignored, so every row gets the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return  JoinRequestViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_joins_request))

    }

    class JoinRequestViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        companion object {
            const val DEFAULT_TYPE = 0
        }
    }

    /**
     * onAccept receives the request's connectionId and the user's _id, and onReject only the
     * user's _id; each falls back to an empty string when null.
     */
    interface JoinRequestListener{
        fun onAccept(connectionId: String, userId :String)
        fun onReject(userId :String)
    }

    inner class SelectionClickListener(val adapter : JoinRequestsAdapter,
                                       val holder: JoinRequestViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            when(view?.id){
                // A tap on the user image opens that user (onReject). _id!! throws if the request
                // carries no user.
                R.id.sdvUserImage -> {
                    (adapter.host as JoinRequestListener).onReject(adapter.requests[holder.absoluteAdapterPosition]._id!!._id ?: "")
                }
            }
        }
    }

    inner class ListClickDispatcher(val adapter : JoinRequestsAdapter,
                                    val holder: JoinRequestViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            when(view?.id){
                // A tap on tvJoin lets the user in on the connection the request came from; _id!!
                // throws when it is absent.
                R.id.tvJoin -> {
                    (adapter.host as JoinRequestListener).onAccept(
                        adapter.requests[holder.absoluteAdapterPosition].connectionId ?: "",
                        adapter.requests[holder.absoluteAdapterPosition]._id!!._id ?: ""
                    )
                }
            }
        }
    }
}
