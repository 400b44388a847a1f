/*
 * Counts down in one-second ticks, shows the remaining seconds in the activity's countdown label
 * once ten or fewer remain, and when time runs out closes the activity and opens the subscription
 * screen.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.app.pukka.ViewIds

class LiveStreamCountDownTimer(
    private val activity: LiveStreamActivity,
    millisInFuture: Long
) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder, so 10999 ms gives 10, which is shown.
        val seconds = millisUntilFinished / 1000
        if (seconds.toInt() <= 10) {
            (activity.findCachedViewById(ViewIds.tvCountDown) as TextView).visibility = View.VISIBLE
            (activity.findCachedViewById(ViewIds.tvCountDown) as TextView).text = seconds.toString()
        }
    }

    override fun onFinish() {
        activity.finish()
        val i = Intent(activity, SubscriptionActivity::class.java)
        activity.startActivity(i)
    }
}
