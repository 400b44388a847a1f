/*
 * Shows call participants as rows sized by each participant's containerSize height. Video
 * participants have their own View moved into the row's container; others show an audio-only
 * overlay with a display name and avatar parsed from the participant's name. setParticipants
 * replaces the whole list and redraws every row.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Participants
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.facebook.drawee.view.SimpleDraweeView

class ParticipantsAdapter(mContext: BaseAppCompactActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val participants = ArrayList<Participants>()

  /**
   * Copies the given list, so later changes to the caller's list are not seen until this is called
   * again.
   */
  fun setParticipants(participants: List<Participants>) {
    this.participants.clear()
    this.participants.addAll(participants)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return participants.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return ParticipantViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_participants))
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    holder as ParticipantViewHolder
    // Only the height of these params is used, applied to the root row's existing layout params;
    // the width is taken but not applied.
    val parms = RelativeLayout.LayoutParams(
      participants[position].containerSize.width,
      participants[position].containerSize.height
    )

    holder.itemView.findViewById<ConstraintLayout>(ViewIds.rlRootView).layoutParams.height =
      parms.height
    // A recycled row may still hold another participant's video view, so the container is emptied
    // before anything is added.
    holder.itemView.findViewById<ConstraintLayout>(ViewIds.container).removeAllViews()
    if (participants[position].isVideo) {
      if (participants[position].view != null) {
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the participant's view is first detached from wherever it was last shown, possibly
        // another row.
        val parentView: ViewGroup? =
          participants[position].view.parent as ViewGroup?
        parentView?.removeView(participants[position].view)
        holder.itemView.findViewById<ConstraintLayout>(ViewIds.container)
          .addView(participants[position].view)
        holder.itemView.findViewById<ConstraintLayout>(ViewIds.audiOnlyView).visibility = View.GONE
      }
    } else {
      holder.itemView.findViewById<ConstraintLayout>(ViewIds.audiOnlyView).visibility = View.VISIBLE
      // The name holds the display name and the photo, separated by "/:"
      val userData =
        participants[position].name.split("/:")
      // A name without "/:" splits into a single element, so reading userData[1] throws
      // IndexOutOfBoundsException before either view is set; the exception is printed and the row
      // keeps the text and avatar it had.
      try {
        val name = userData[0]
        val photoUrl = userData[1]
        if (userData[0] != null)
          holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = userData[0]
        if (userData[1] != null) holder.itemView.findViewById<SimpleDraweeView>(ViewIds.avatar)
          .setImageURI(GeneralFunctions.getUserPhotoUrl(userData[1]))
      } catch (ex: Exception) {
        println(ex)
      }
    }
  }

  class ParticipantViewHolder(v: View) : RecyclerView.ViewHolder(v)

}
