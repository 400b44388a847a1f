/*
 * Binds the dashboard filter list, choosing one of four row kinds from each Filter's filterType
 * string and showing that row's selected options as text. Dropdown rows also build a nested
 * FilterOptionAdapter over the same options and selections. In viewMode 0 the user's premium flag
 * in AppPreferences decides whether dropdown rows open, show their selections and take taps;
 * viewMode 1 skips that check. Number-picker rows write their bounds into the shared companion
 * fields as a side effect of binding. Address rows depend on locationReceiver, which is registered
 * at bind time for "createEvent" broadcasts, writes a city name into filters[selectedPosition] and
 * rebinds the whole list.
 */
package com.app.pukka.views.adapters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.ListClickDispatcher
import com.app.pukka.utils.SelectionClickListener
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.utils.CustomTypefaceSpan
import kotlin.jvm.internal.Ref

/**
 * Adapter for the dashboard filter list; each Filter's filterType chooses the row layout and how
 * its selected options are shown.
 *
 * @param mContext Fragment hosting the list
 * @param filter Filter data to show on recyclerview
 * @param viewMode Current view mode
 */
class FilterAdapter3(mContext: Fragment, filter: List<Filter>, viewMode: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only 0 and 1 are handled: 0 gates rows on the premium flag, 1 shows them without that check;
     * any other value skips both the open/closed styling and the row click listener in
     * FilterViewHolder.
     */
    val viewMode: Int = viewMode
    val fragment: Fragment = mContext
    /**
     * Lazy, so the fragment must be attached when a row first reads it, because requireContext
     * throws otherwise; every read below uses getUserData()!!, so stored user data is a
     * precondition in viewMode 0.
     */
    private val preferences: AppPreferences by lazy { AppPreferences(fragment.requireContext()) }
    /**
     * Rows are read by adapter position, and the location receiver edits the selectedOptions lists
     * of these Filter objects in place.
     */
    val filters: List<Filter> = filter

    override fun getItemCount(): Int {
        return filters.size
    }

    /**
     * "DROPDOWN" gives 1, "ADDRESS" 2, "TEXT" 3, "NUMBER_PIKER" 4 (spelled as matched); any other
     * string, such as "SLIDER", falls back to 1 and is shown as a dropdown.
     */
    override fun getItemViewType(position: Int): Int {
        return when (filters[position].filterType) {
            "DROPDOWN" -> 1
            "ADDRESS" -> 2
            "TEXT" -> 3
            "NUMBER_PIKER" -> 4
            else -> 1
        }
    }

    /**
     * The type is worked out again here, so the cast in each branch matches the holder that
     * onCreateViewHolder made for the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (1 == getItemViewType(position)) {
            (holder as FilterViewHolder).bind()
        } else if (3 == getItemViewType(position)) {
            val viewHolder = holder as TextFilterViewHolder
            viewHolder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text =
                filters[viewHolder.absoluteAdapterPosition].filterName
            if (viewMode == 0) {
                // Free users in viewMode 0 see text and number rows in the primary text colour;
                // premium users keep the layout's colours.
                if (!preferences.getUserData()!!.user.isPremium) {
                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvFilterName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                }
            }
            // Text rows show only the first selected option, and an empty list gives blank text;
            // selectedOptions must be non-null or the !! throws.
            if (filters[viewHolder.absoluteAdapterPosition].selectedOptions!!.size > 0) {
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                    filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0]
            } else {
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text = ""
            }
            // The same listener class is used with a different number in the address branch, so
            // that argument tells the two row kinds apart.
            viewHolder.itemView.setOnClickListener(AdapterClickListener(this, viewHolder, 1))
        } else if (4 == getItemViewType(position)) {
            val viewHolder = holder as NumberPickerViewHolder
            viewHolder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text =
                filters[viewHolder.absoluteAdapterPosition].filterName
            if (viewMode == 0) {
                if (!preferences.getUserData()!!.user.isPremium) {
                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvFilterName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                }
            }
            if (filters[viewHolder.absoluteAdapterPosition].selectedOptions!!.size > 0) {
                // Any row of this kind not named exactly "Weight" is treated as height, in
                // centimetres.
                if (filters[viewHolder.absoluteAdapterPosition].filterName == "Weight") {

                    if (filters[viewHolder.absoluteAdapterPosition].selectedOptions?.getOrNull(0) != null) {
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0] + " kg"
                        // With selectedOptions ["60"] the row reads "60 kg" and minWeightKg
                        // becomes 60; the option strings must parse as Int or toInt throws.
                        minWeightKg =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0].toInt()
                    }
                    if (filters[viewHolder.absoluteAdapterPosition].selectedOptions?.getOrNull(1) != null) {
                        // A second option replaces the text with a range: ["60", "85"] shows "60 -
                        // 85 kg" and sets maxWeightKg to 85.
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0] +
                                    " - " + filters[viewHolder.absoluteAdapterPosition].selectedOptions!![1] + " kg"
                        maxWeightKg =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![1].toInt()
                    }
                } else {

                    if (filters[viewHolder.absoluteAdapterPosition].selectedOptions?.getOrNull(0) != null) {
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0] + " cm"
                        minHeightCm =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0].toInt()
                    }
                    if (filters[viewHolder.absoluteAdapterPosition].selectedOptions?.getOrNull(1) != null) {
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0] +
                                    " - " + filters[viewHolder.absoluteAdapterPosition].selectedOptions!![1] + " cm"
                        maxHeightCm =
                            filters[viewHolder.absoluteAdapterPosition].selectedOptions!![1].toInt()
                    }
                }

            } else {
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text = ""
            }
            // Two empty-string boxes the picker listener can fill; they are made fresh on every
            // bind, so nothing in them survives a rebind.
            val minW = Ref.ObjectRef<String>().apply { element = "" }
            val maxW = Ref.ObjectRef<String>().apply { element = "" }
            viewHolder.itemView.setOnClickListener(
                FilterPickerClickListener(
                    this,
                    viewHolder,
                    minW,
                    maxW
                )
            )
        } else if (2 == getItemViewType(position)) {
            val viewHolder = holder as AddressViewHolder
            // Unregistering first means repeated binds of address rows leave one registration, not
            // one per bind.
            LocalBroadcastManager.getInstance(fragment.requireContext()).unregisterReceiver(locationReceiver)
            LocalBroadcastManager.getInstance(fragment.requireContext()).registerReceiver(
                locationReceiver, IntentFilter("createEvent")
            );
            viewHolder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text =
                filters[viewHolder.absoluteAdapterPosition].filterName
            if (viewMode == 0) {
                if (!preferences.getUserData()!!.user.isPremium) {
                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvFilterName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                }
            }
            if (filters[viewHolder.absoluteAdapterPosition].selectedOptions!!.size > 0) {
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                    filters[viewHolder.absoluteAdapterPosition].selectedOptions!![0]
            } else {
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvName).text = ""
            }
            // The address click listener is a class from the crash library's package, constructed
            // with 2, this adapter and the holder.
            viewHolder.itemView.setOnClickListener(
                cat.ereza.customactivityoncrash.activity.ActionClickListener(2, this, viewHolder)
            )
        } else {
            (holder as FilterViewHolder).bind()
        }
    }

    /**
     * Drops the registration made by the address branch once the list lets go of this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        LocalBroadcastManager.getInstance(recyclerView.context).unregisterReceiver(locationReceiver)
    }

    /**
     * Types 1, 4 and any unknown type inflate the same dropdown layout; only the holder class
     * differs, so type 4 rows reuse its tvFilterName and tvName views.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> AddressViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_address_field))
            1 -> FilterViewHolder(
                ActivityHelpers.inflateView(parent, R.layout.layout_filter_subsub_category)
            )
            3 -> TextFilterViewHolder(
                ActivityHelpers.inflateView(parent, R.layout.layout_filter_hiv)
            )
            4 -> NumberPickerViewHolder(
                ActivityHelpers.inflateView(parent, R.layout.layout_filter_subsub_category)
            )
            else -> {
                FilterViewHolder(
                    ActivityHelpers.inflateView(parent, R.layout.layout_filter_subsub_category)
                )
            }
        }
    }

    /**
     * Dropdown row: the title is the filter name at 14sp, followed when the row is open by a
     * smaller grey selection count, and below it sits a nested list of options.
     */
    inner class FilterViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            val category = filters[absoluteAdapterPosition].filterName
            var filterDetails = ""
            // selectionValue caps the choices; with 2 selected of 5 the count reads "2/5", and a
            // selectionValue of 0 or less gives no count.
            filterDetails =
                if (filters[absoluteAdapterPosition].selectionValue > 0) "${filters[absoluteAdapterPosition].selectedOptions!!.size}" +
                        "/${filters[absoluteAdapterPosition].selectionValue}" else ""
            val spannable = SpannableString(category)
            spannable.setSpan(AbsoluteSizeSpan(14, true), 0, category.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            val spannable2 = SpannableString(filterDetails)
            spannable2.setSpan(AbsoluteSizeSpan(10, true), 0, filterDetails.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable2.setSpan(ForegroundColorSpan(fragment.resources.getColor(R.color.color_grey)), 0, filterDetails.length, 0)
            spannable2.setSpan(
                CustomTypefaceSpan(
                    ResourcesCompat.getFont(
                        fragment.requireContext(),
                        R.font.font_firasans_regular
                    )
                ), 0, filterDetails.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The plain name is set first; the view-mode branches below may replace it with name
            // plus count.
            val span = TextUtils.concat(spannable)
            itemView.findViewById<TextView>(ViewIds.tvFilterName).text = span

            // For premium users an open row shows the count and its option list with the upward
            // background, and a closed row hides the list with the downward one.
            if (viewMode == 0) {
                if (preferences.getUserData()!!.user.isPremium) {
                    itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.VISIBLE
                    if (filters[absoluteAdapterPosition].isOpen) {
                        val span1 = TextUtils.concat(spannable, " ", spannable2)
                        itemView.findViewById<TextView>(ViewIds.tvFilterName).text = span1
                        // The list is shown and the background swapped only when the list was
                        // hidden; if it is already visible the background is left as it is.
                        if (itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility == View.GONE) {
                            itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextView>(ViewIds.tvFilterName).background =
                                ContextCompat.getDrawable(
                                    fragment.requireContext(),
                                    R.drawable.drawable_spinner_upword_layout
                                )
                        }
                    } else {
                        val span1 = TextUtils.concat(spannable)
                        itemView.findViewById<TextView>(ViewIds.tvFilterName).text = span1
                        itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(ViewIds.tvFilterName).background =
                            ContextCompat.getDrawable(
                                fragment.requireContext(),
                                R.drawable.drawable_spinner_down_layout
                            )
                    }
                } else {
                    // Free users get no selection text, and the option list keeps whatever
                    // visibility it last had.
                    itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.tvFilterName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                    itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                }
            } else if (viewMode == 1) {
                // Same open/closed styling as for premium users, but the list's visibility and
                // background are set on every bind.
                if (filters[absoluteAdapterPosition].isOpen) {
                    val span1 = TextUtils.concat(spannable, " ", spannable2)
                    itemView.findViewById<TextView>(ViewIds.tvFilterName).text = span1
                    itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvFilterName).background =
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.drawable_spinner_upword_layout
                        )
                } else {
                    val span1 = TextUtils.concat(spannable)
                    itemView.findViewById<TextView>(ViewIds.tvFilterName).text = span1
                    itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.tvFilterName).background =
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.drawable_spinner_down_layout
                        )
                }
            }
            // A new option adapter is built on every bind and gets this filter's selectedOptions
            // list, with AdapterDataListener wrapping this adapter.
            val adapter = FilterOptionAdapter(
                fragment,
                filters[absoluteAdapterPosition].options,
                filters[absoluteAdapterPosition].moreOptions,
                filters[absoluteAdapterPosition].selectedOptions,
                filters[absoluteAdapterPosition].selectionValue,
                AdapterDataListener(this@FilterAdapter3)
            )
            itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = adapter
            if (filters[absoluteAdapterPosition].selectedOptions!!.size > 0) {
                val category = filters[absoluteAdapterPosition].selectedOptions!!.joinToString()
                // The joined text is cut to 18 characters: ["Swimming", "Running", "Yoga"] joins
                // to "Swimming, Running, Yoga" (23 characters) and shows as "Swimming,
                // Running,...".
                if (filters[absoluteAdapterPosition].selectedOptions!!.joinToString().length > 18) {
                    itemView.findViewById<TextView>(ViewIds.tvName).text =
                        category.substring(0, 18) + "..."
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvName).text = category
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.tvName).text = ""
            }
            // Free users in viewMode 0 get no listener from this bind, so their dropdown rows do
            // nothing on tap.
            if (viewMode == 1) {
                itemView.setOnClickListener(ListClickDispatcher(1, this@FilterAdapter3, this))
            } else if (viewMode == 0) {
                if (preferences.getUserData()!!.user.isPremium) {
                    itemView.setOnClickListener(
                        SelectionClickListener(
                            1,
                            this@FilterAdapter3,
                            this
                        )
                    )
                }

            }

        }


    }


    interface FilterListener {
        fun onFilterChanged()
    }

    /**
     * Empty holders; they exist so each bind branch can cast to the class that matches its view
     * type.
     */
    inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    inner class TextFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    inner class NumberPickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Process-wide defaults, 120–220 cm and 40–150 kg, overwritten whenever a number-picker row
     * with selections is bound, and kept across adapters and screens.
     */
    companion object {
        var minHeightCm: Int = 120
        var maxHeightCm: Int = 220
        var minWeightKg: Int = 40
        var maxWeightKg: Int = 150
    }

    /**
     * The row the location receiver writes into; it starts at 0, the first row.
     */
    var selectedPosition: Int = 0;

    /* on location changed*/
    private val locationReceiver = object : BroadcastReceiver() {
        // Turns the broadcast's coordinates into a city name, where a missing latitude or
        // longitude extra reads as 0.0; a null intent throws at the !! and ends in the catch
        // below.
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                try {
                    val latitude = intent?.getDoubleExtra(
                        "latitude",
                        0.0
                    )
                    val longitude =
                        intent!!.getDoubleExtra("longitude", 0.0)
                    val fullAddress = intent.getStringExtra(
                        "fullAddress"
                    )
                    // The city name replaces every earlier selection, so the address row keeps a
                    // single option.
                    filters[selectedPosition].selectedOptions?.clear()
                    filters[selectedPosition].selectedOptions?.add(
                        latitude?.let {
                            longitude?.let { it1 ->
                                GeneralFunctions.getCityName(
                                    it,
                                    it1,
                                    fragment.requireContext()
                                ).toString()
                            }
                        }!!
                    )
                    // Rebinds every row, which also runs the address branch's unregister and
                    // register again.
                    notifyDataSetChanged()

                } catch (e: Exception) {
                    // Any failure, including a null intent or a failed lookup, is only logged, and
                    // the row keeps what it had before.
                    Log.e("FilterAdapter3", "Location update failed", e)
                }
            }
        }
    }
}
