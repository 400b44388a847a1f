package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RequestInteractor {
    @JvmStatic
    fun execute(apiKey: String, userId: String, callBack: ApiCallback): ResponseSubscriber {
        // Throws NullPointerException if RetrofitClient.apiService is still null.
        val retrofitService = RetrofitClient.apiService!!
        // The request runs on the io scheduler and results arrive on the Android main thread.
        val response = retrofitService.getRequest(apiKey, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val observable = ResponseSubscriber(callBack)
        // Subscribing starts the request now.
        response.subscribe(observable)
        return observable
    }
}
