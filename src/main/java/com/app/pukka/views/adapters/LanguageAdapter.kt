/*
 * Shows a fixed list of six language names as single-select rows. The chosen row is drawn with a
 * tinted background and white text. Every other row is white with black text. Each bind attaches a
 * LanguageClickListener. On a tap, that listener reports the language, stores the new
 * selectedPosition and rebinds all rows. The listener is the fragment when fromFragment is true,
 * and the activity otherwise.
 */
package com.app.pukka.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers

class LanguageAdapter(
    mContext: FragmentActivity,
    mContextFrag: Fragment,
    val fromFragment: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val activity: Activity
    val fragment: Fragment
    /**
     * -1 matches no row, so nothing is highlighted until the first tap.
     */
    var selectedPosition = -1

    init {
            activity = mContext
            fragment = mContextFrag
    }

    /**
     * Whichever of the fragment or the activity gets chosen by fromFragment must implement this,
     * or the cast in the click listener throws.
     */
    interface LanguageListener {
        fun onLanguageSelected(language: String)
    }

    val languages: ArrayList<String> = arrayListOf(
        "Hindi",
        "English",
        "Bulgarian",
        "Spanish",
        "French",
        "German",
    )

    /**
     * Returning the position gives each row its own view type, so a row's view is never recycled
     * into another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        populateLaunguageList(holder as LanguageViewHolder, position)
    }

    private fun populateLaunguageList( holder: LanguageViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ViewIds.tvLanguage).text = languages[holder.adapterPosition]
        // Both branches set the tint and the text colour, so a recycled row never keeps the
        // highlight of an earlier selection.
        if(selectedPosition == holder.adapterPosition){
            holder.itemView.findViewById<TextView>(ViewIds.tvLanguage).backgroundTintList = activity.resources.getColorStateList(R.color.colorPrimaryText)
            holder.itemView.findViewById<TextView>(ViewIds.tvLanguage).setTextColor(activity.resources.getColor(R.color.white))
        }
        else {
            holder.itemView.findViewById<TextView>(ViewIds.tvLanguage).backgroundTintList = activity.resources.getColorStateList(R.color.white)
            holder.itemView.findViewById<TextView>(ViewIds.tvLanguage).setTextColor(activity.resources.getColor(R.color.black))
        }
        // The listener captures this bind's position, and it reads the holder's live position only
        // when the tap happens.
        holder.itemView.setOnClickListener(
            LanguageClickListener(
                this,
                position,
                holder
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_language))
    }

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
