/*
 * Counts down 30 seconds for one incoming call, doing nothing on each tick; unless cancelled
 * first, it stops the ringtone, sends the call's session id to the shared repository, removes the
 * foreground notification and broadcasts "CallMissed" locally.
 */
package com.renretec.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.utils.AudioPlayer

@Suppress("DEPRECATION")
class CallTimer(
    private val service: CallService,
    private val intent: Intent,
    private val context: Context
) : CountDownTimer(30 * 1000, 1000) {

    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        AudioPlayer.getInstance(service.applicationContext)?.release()
        val sessionId = intent.getStringExtra("session_id")
        // The returned subscription joins the companion's shared CompositeDisposable.
        CallService.disposables.value.add(
            CallService.repository.value.execute(
                "0",
                sessionId!!,
                com.facebook.imagepipeline.memory.c0()
            )
        )
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("CallMissed"))
    }
}
