package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that shows a chat message in full: for STORY_REACTION the text a user sent in
 * reply to a story, with an optional second line.
 */
class CoinBottomSheet(
    private val type: Int,
    private val message: String,
    private val tagline: String
) : BottomSheetDialogFragment() {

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
