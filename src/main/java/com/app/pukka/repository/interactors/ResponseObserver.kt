package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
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

/**
 * Runs the request on the io scheduler and hands its response to callback on the main thread; the
 * returned observer disposes of the request.
 */
fun Observable<out Response<*>?>.deliverTo(callback: ApiCallback): ResponseObserver =
    deliverTo(ResponseObserver(callback))

fun Observable<out Response<*>?>.deliverTo(observer: ResponseObserver): ResponseObserver {
    @Suppress("UNCHECKED_CAST")
    (this as Observable<Response<*>>)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
    return observer
}
