package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that shows a chat message in full: for STORY_REACTION the text a user sent in
 * reply to a story, with an optional second line.
 */
class CoinBottomSheet() : BottomSheetDialogFragment() {

    // Kept in the arguments, so a sheet the system brings back after a rotation shows the same.
    constructor(type: Int, message: String, tagline: String) : this() {
        arguments = bundleOf("type" to type, "message" to message, "tagline" to tagline)
    }

    private val type get() = requireArguments().getInt("type")
    private val message get() = requireArguments().getString("message").orEmpty()
    private val tagline get() = requireArguments().getString("tagline").orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_coin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == STORY_REACTION)
            view.findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.st_story_reaction)
        view.findViewById<TextView>(ViewIds.tvMsg).text = message
        if (tagline.isNotBlank()) {
            view.findViewById<TextView>(ViewIds.tvTagline).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.tvTagline).text = tagline
        }
    }

    companion object {
        const val STORY_REACTION = 1
        const val TAG = "CoinBottomSheet"
    }
}
