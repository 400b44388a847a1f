/*
 * Sets each grid cell's span from the activity's current subscriber count, giving one or two
 * subscribers span 2 each, three subscribers span 1, 1, 2, and four subscribers span 1.
 */
package com.app.pukka.views.activities

import androidx.recyclerview.widget.GridLayoutManager

class LiveStreamSpanSizeLookup(private val activity: LiveStreamActivity) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when {
            activity.streamSubscribers.size == 1 -> {
                2
            }
            activity.streamSubscribers.size == 2 -> {
                2
            }
            activity.streamSubscribers.size == 3 -> {
                when (position) {
                    0, 1 -> 1
                    else -> 2
                }
            }
            activity.streamSubscribers.size == 4 -> {
                1
            }
            activity.streamSubscribers.size > 4 -> {
                when {
                    // With more than four subscribers, an even count gives every cell span 1,
                    // while an odd count gives only the last cell span 2; for example, with 5
                    // subscribers, positions 0 to 3 get 1 and position 4 gets 2.
                    activity.streamSubscribers.size % 2 == 0 -> {
                        1
                    }
                    position == activity.streamSubscribers.size - 1 -> {
                        2
                    }
                    else -> {
                        1
                    }
                }
            }
            else -> {
                1
            }
        }
    }
}
