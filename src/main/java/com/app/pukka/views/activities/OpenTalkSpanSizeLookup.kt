package com.app.pukka.views.activities

import androidx.recyclerview.widget.GridLayoutManager

// One or two participants take the full row; with an odd count the last tile spans both columns.
class OpenTalkSpanSizeLookup(private val activity: OpenTalkActivity) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Span sizes of 1 and 2 assume two columns. With 3 participants, the first two share a row and
     * the third spans it. With 5, positions 0 to 3 take one column and position 4 takes both.
     */
    override fun getSpanSize(position: Int): Int {
        return if (activity.participants.size == 1) {
            2
        } else if (activity.participants.size == 2) {
            2
        } else if (activity.participants.size == 3) {
            if (position == 0 || position == 1) 1 else 2
        } else if (activity.participants.size == 4) {
            1
        } else if (activity.participants.size > 4) {
            if (activity.participants.size % 2 == 0) 1 else if (position == activity.participants.size - 1) 2 else 1
        } else {
            1
        }
    }
}
