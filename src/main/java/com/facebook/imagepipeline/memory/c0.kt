package com.facebook.imagepipeline.memory

import android.util.Log
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response

/**
 * Callback of the call-response request that NotificationBroadCastReceiver sends when a call is
 * declined from its notification. The receiver has no screen to update, so the outcome is only
 * logged.
 */
class c0 : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        Log.e("callResponse", "onSuccess: ${response?.code()}")
    }

    override fun onError(throwable: Throwable) {
        Log.e("callResponse", "onError: ${throwable?.message}")
    }
}
