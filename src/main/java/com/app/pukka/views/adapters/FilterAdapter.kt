package com.app.pukka.views.adapters

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filter
import com.app.pukka.utils.ListClickDispatcher
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.utils.CustomTypefaceSpan

/**
 * Each filter row hosts its own nested options list, which is rebuilt on every bind.
 */
class FilterAdapter(mContext: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Fragment instance for context and resources
    val fragment: Fragment = mContext
    // List to hold filter data for the RecyclerView
    val items = ArrayList<Filter>()

    // Method to update the list of filters and refresh the RecyclerView
    @SuppressLint("NotifyDataSetChanged")
    fun setFilters(list: List<Filter>) {
        // The contents are copied into items, so later changes to the passed list do not show
        // until setFilters is called again.
        items.clear() // Clear existing items
        items.addAll(list) // Add new filter items
        // A full refresh, because any row's title, count or open state may have changed.
        notifyDataSetChanged() // Notify adapter to refresh view
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FilterViewHolder.
        val holder = holder as FilterViewHolder

        // Get the name of the filter
        val filterName = items[holder.absoluteAdapterPosition].filterName
        // Prepare the selected options display
        val selectedCount =
            if (items[holder.absoluteAdapterPosition].selectionValue > 0) {
                // selectedOptions must be non-null whenever selectionValue is above 0, or this
                // throws. For example, 2 selected out of a selectionValue of 3 gives "2/3".
                val selectedOptions = items[holder.absoluteAdapterPosition].selectedOptions!!
                "${selectedOptions.size}/${items[holder.absoluteAdapterPosition].selectionValue}"
            } else {
                ""
            }

        // Create formatted spans for filter name and selected options
        val spannableString = SpannableString(filterName)
        // The filter name is drawn at 14dp (dip = true), larger than the 10dp count text.
        spannableString.setSpan(
            AbsoluteSizeSpan(14, true),
            0,
            filterName.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // When selectionValue is 0 or less the count is "", so these spans cover zero characters.
        val secondString = SpannableString(selectedCount)
        secondString.setSpan(
            AbsoluteSizeSpan(10, true),
            0,
            selectedCount.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val color =
            fragment.resources.getColor(R.color.color_grey) // Get color for styling
        secondString.setSpan(
            ForegroundColorSpan(color),
            0,
            selectedCount.length,
            0
        )
        // Change typeface to custom font
        val typeFace = androidx.core.content.res.ResourcesCompat.getFont(fragment.requireContext(), R.font.font_firasans_regular)
        secondString.setSpan(
            CustomTypefaceSpan(typeFace),
            0,
            selectedCount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Show only the filter name span at first
        val concatenatedString: CharSequence =
            TextUtils.concat(spannableString)
        // Set the filter name text in the view holder
        holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text =
            concatenatedString

        // Set up the filter options list
        val options = items[holder.absoluteAdapterPosition].options!!
        // options, moreOptions and selectedOptions must all be non-null for every bound item, or
        // these lines throw.
        val moreOptions = items[holder.absoluteAdapterPosition].moreOptions!!
        val selectedOptions = items[holder.absoluteAdapterPosition].selectedOptions!!
        val selectionValue = items[holder.absoluteAdapterPosition].selectionValue
        // A new listener and options adapter are made on each bind. A selection change inside the
        // options redraws every filter row.
        val onFilterChangeListener = FilterChangeNotifier(this)
        // Initialize the FilterOptionsAdapter with provided options
        val optionsAdapter = FilterOptionsAdapter(
            fragment,
            options,
            moreOptions,
            selectedOptions,
            selectionValue,
            onFilterChangeListener
        )
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter =
            optionsAdapter

        // Display selected options in the view
        if (items[holder.absoluteAdapterPosition].selectedOptions!!.isNotEmpty()) {
            // Text is capped at 18 characters plus "...". For example, a 25-character join shows
            // its first 18 characters and then "...", 21 characters in all.
            val selectedOptionsText =
                items[holder.absoluteAdapterPosition].selectedOptions!!.joinToString(",").replace(",", ", ")
            // Check if the length of joined options exceeds limit
            if (selectedOptionsText.length > 18) {
                // Truncate and append ellipsis if too long
                val selectedOptionName =
                    selectedOptionsText.substring(startIndex = 0, endIndex = 18) + "..."
                holder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                    selectedOptionName
            } else {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).text = selectedOptionsText
            }
        } else {
            // Cleared explicitly so a recycled row does not keep the previous filter's selections.
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text = ""
        }

        // Check if the filter options are currently open and update UI accordingly
        if (items[holder.absoluteAdapterPosition].isIamOpen) {
            // The count is appended only while the row is open. An open row shows its options with
            // the upward drawable, and a closed row hides them with the downward drawable.
            val finalString: CharSequence =
                TextUtils.concat(spannableString, " ", secondString)
            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text = finalString
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).background = androidx.core.content.ContextCompat.getDrawable(
                fragment.requireContext(),
                R.drawable.drawable_spinner_upword_layout
            )
        } else {
            val finalString: CharSequence = TextUtils.concat(spannableString)
            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text = finalString
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).background = androidx.core.content.ContextCompat.getDrawable(
                fragment.requireContext(),
                R.drawable.drawable_spinner_down_layout
            )
        }

        // Set up click listener for the filter item
        holder.itemView.setOnClickListener(
            ListClickDispatcher(
                2,
                this,
                holder
            )
        )
    }

    override fun getItemCount(): Int = items.size

    // Interface for listening to filter changes
    interface OnFilterChangeListener {
        /**
         * Called by the options list whenever a selection changes.
         */
        fun onFilterChanged()
    }

    // Creates a new ViewHolder for the filter item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout, so viewType is ignored.
        val view: View = parent.inflateView(R.layout.layout_iam_gender)
        return FilterViewHolder(view)
    }

    // ViewHolder class to hold filter item views
    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
