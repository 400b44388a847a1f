/*
 * Counts down the given time and shows the remaining seconds in tvCountDown once ten or fewer are
 * left. When it finishes, it rejoins the session and opens SubscriptionActivity.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView
import com.app.pukka.ViewIds

class SubscriptionCountdownTimer(private val activity: OpenTalkActivity, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder, so 10999 ms left is shown as 10, and the counter
        // first appears about 11 seconds before the end.
        val timeCount = millisUntilFinished / 1000
        Log.e("timeCount", "onTick: $timeCount")
        if (timeCount.toInt() <= 10) {
            activity.findViewById<TextView>(ViewIds.tvCountDown).visibility = View.VISIBLE
            activity.findViewById<TextView>(ViewIds.tvCountDown).text = timeCount.toString()
        }
    }

    override fun onFinish() {
        activity.sessionViewModel.joinSession(activity.durationSeconds, activity.sessionId)
        activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
    }
}
