/*
 * Handles a broadcast from a call notification and ignores intents without extras. Unless the
 * extras mark the call as accepted, it sends a request for the session through CallService's
 * shared repository. It then releases the audio player and stops CallService.
 */
package com.app.pukka.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.app.pukka.repository.interactors.RequestInteractor
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.AudioPlayer
import com.facebook.imagepipeline.memory.c0
import com.renretec.service.CallService
import io.reactivex.disposables.CompositeDisposable

class NotificationBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.extras != null) {
            val bundle = intent.extras
            val notificationId = bundle?.getInt("notificationId")
            val callType = bundle?.getInt("CallType")
            val id = bundle?.getString("session_id")
            val name = bundle?.getString("name")
            // A missing isAccept extra counts as not accepted. A missing session_id is sent as an
            // empty string, and the resulting disposable is kept in CallService's shared
            // CompositeDisposable.
            if(bundle?.getBoolean("isAccept")!=true){
                val disposables : CompositeDisposable = CallService.disposables.value as CompositeDisposable
                val repository : RequestInteractor = CallService.repository.value as RequestInteractor
                disposables.add(
                    repository.execute(
                    "1", id?:"",
                    c0())
                )
            }

            // Audio release and stopping the service run whether or not the request was sent.
            if (context != null) {
                AudioPlayer.getInstance(context)?.release()
            }
            ApplicationGlobal.instance?.stopService(Intent(context, CallService::class.java))
        }
    }
}
