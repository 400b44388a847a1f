package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import io.reactivex.observers.DisposableObserver
import retrofit2.Response

/**
 * Every emitted Response goes to onSuccess; only stream failures reach onError.
 */
class ResponseObserver(private val callback: ApiCallback) : DisposableObserver<Response<*>>() {
    /**
     * Nothing to do here, since results were already delivered through onNext.
     */
    override fun onComplete() {

    }

    override fun onNext(response: Response<*>) {
        callback.onSuccess(response)
    }


    override fun onError(e: Throwable) {
        callback.onError(e)
    }
}
