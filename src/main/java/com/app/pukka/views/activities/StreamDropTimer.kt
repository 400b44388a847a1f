/*
 * Waits 30 seconds, ignoring the one-second ticks, then asks the activity's session view model to
 * rejoin using its stored duration and session id.
 */
package com.app.pukka.views.activities

import android.os.CountDownTimer
import android.util.Log

class StreamDropTimer(private val activity: OpenTalkActivity) : CountDownTimer(30000, 1000) {

    override fun onFinish() {
        activity.sessionViewModel.joinSession(activity.durationSeconds, activity.sessionId)
        Log.e("MainActivity","onStreamDropped: error3")
    }

    override fun onTick(millisUntilFinished: Long) {
    }

}
