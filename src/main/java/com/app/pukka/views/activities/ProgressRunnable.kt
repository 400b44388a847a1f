/*
 * Sets the title view to the progress as a whole percent, cut down, so 42.9 gives 42%.
 */
package com.app.pukka.views.activities

import android.widget.TextView
import com.app.pukka.ViewIds

class ProgressRunnable(val activity: TrimmerActivity, val progress: Float) :
    Runnable {
    override fun run() {
        activity.findViewById<TextView>(ViewIds.tvTitle).text = "${progress.toInt()}%"
    }
}
