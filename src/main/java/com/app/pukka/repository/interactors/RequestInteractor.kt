package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import com.app.pukka.repository.models.AddParticipantsResponseModel
import com.app.pukka.repository.models.CreateSessionRequestModel
import com.app.pukka.repository.models.CreateSessionResponseModel
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.StreamResponseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class RequestInteractor {
    /** Answers a call: apiKey is the status sent, userId the call's session id. */
    fun execute(apiKey: String, userId: String, callBack: ApiCallback): ResponseObserver {
        // Throws NullPointerException if RetrofitClient.apiService is still null.
        val retrofitService = RetrofitClient.apiService!!
        // The request runs on the io scheduler and results arrive on the Android main thread.
        val response = retrofitService.respondToCall(apiKey, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val observable = ResponseObserver(callBack)
        // Subscribing starts the request now.
        response.subscribe(observable)
        return observable
    }

    // The requests below are subscribed by the caller (see deliverTo).
    fun addParticipants(sessionId: String): Observable<Response<AddParticipantsResponseModel>> =
        RetrofitClient.apiService.addParticipants(sessionId)

    fun createSession(model: CreateSessionRequestModel): Observable<Response<CreateSessionResponseModel>> =
        RetrofitClient.apiService.createSession(model)

    /** Leaves a video call that lasted duration. */
    fun leaveSession(sessionId: String, duration: Long): Observable<Response<SimpleSuccessResponse>> =
        RetrofitClient.apiService.leaveSession(sessionId, duration)

    /** Ends a video call that lasted duration. */
    fun stopCall(sessionId: String, duration: Long): Observable<Response<StreamResponseViewModel>> =
        RetrofitClient.apiService.stopCall(sessionId, duration)
}
