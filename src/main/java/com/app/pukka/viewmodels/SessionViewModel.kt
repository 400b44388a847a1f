/*
 * Drives session actions from the UI. Each public method sets a progress flag where needed, builds
 * a request through the lazily created RequestInteractor, wraps a result callback in a
 * ResponseObserver and subscribes it with deliverTo. Every observer, and the value returned by
 * interactor.execute, is added to disposables alongside the view model's other subscriptions.
 * Results reach the UI through LiveData: addParticipants writes dataCall itself, while the other
 * methods hand this view model to separate callback classes.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.interactors.deliverTo
import com.app.pukka.repository.interactors.RequestInteractor
import com.app.pukka.repository.models.AddParticipantsResponseModel
import com.app.pukka.repository.models.CreateSessionRequestModel
import com.app.pukka.repository.models.DataCall
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class SessionViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built on first use, so a view model that never sends a request never creates one.
     */
    private val interactor: RequestInteractor by lazy {
        RequestInteractor()
    }
    val sessionData = MutableLiveData<SessionData>()
    val dataCall = MutableLiveData<DataCall>()
    val participantsLoading = MutableLiveData<Boolean>()
    val actionLoading = MutableLiveData<Boolean>()

    /**
     * The callback is an anonymous object so it can write dataCall and the inherited
     * sessionExpired and errorMessage fields directly. No loading flag is set or cleared in this
     * method.
     */
    fun addParticipants(sessionId: String) {
        val apiCallback = object : ApiCallback {
            override fun onSuccess(response: Response<*>) {
                try {
                    val statusCode = response.code()
                    // classifies the HTTP status code
                    val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
                    if (pojo.isSuccess) {
                        response.body()?.let {
                            val result = it as AddParticipantsResponseModel
                            // result.data.data is the DataCall nested inside the response's data
                            // wrapper. A null body skips this block and falls through to the
                            // status checks below.
                            dataCall.value = result.data.data
                            return
                        }
                    }
                    if (pojo.isSessionExpired) {
                        sessionExpired.value = true
                        return
                    } else {
                        // error text read from the error body
                        val error = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                        errorMessage.postValue(
                            RetrofitErrorMessage(errorMessage = error)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // This local errorMessage shadows the view model's field, which is why the
                    // postValue below must be qualified with this@SessionViewModel.
                    val errorMessage = when (e) {
                        is IOException -> R.string.no_internet
                        else -> R.string.retrofit_failure
                    }
                    this@SessionViewModel.errorMessage.postValue(
                        RetrofitErrorMessage(errorResId = errorMessage)
                    )
                }
            }

            override fun onError(t: Throwable) {
                t.printStackTrace()
                val errorMessage = when (t) {
                    is IOException -> R.string.no_internet
                    else -> R.string.retrofit_failure
                }
                this@SessionViewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
            }
        }
        val request = interactor.addParticipants(sessionId)
        val observer = ResponseObserver(apiCallback)
        // deliverTo subscribes the observer, which starts the call. Keeping the observer in
        // disposables ties the subscription to this view model.
        request.deliverTo(observer)
        disposables.add(observer)
    }

    fun createSession(sessionType: Int, conversationId: String) {
        refreshing.value = true
        // The request model takes conversationId first and sessionType second, the reverse of this
        // method's parameter order.
        val model = CreateSessionRequestModel(conversationId, sessionType)
        val apiCallback = CreateSessionCallback(this)

        val request = interactor.createSession(model)
        val observer = ResponseObserver(apiCallback)
        request.deliverTo(observer)
        disposables.add(observer)
    }

    fun leaveSession(userId: Long, sessionId: String) {
        // actionLoading is set before the request is sent, so progress shows while it runs.
        // SimpleSuccessCallback receives this view model to report the result.
        actionLoading.value = true
        val apiCallback = SimpleSuccessCallback(this)
        val request = interactor.leaveSession(sessionId, userId)
        val observer = ResponseObserver(apiCallback)
        request.deliverTo(observer)
        disposables.add(observer)
    }

    fun joinSession(userId: Long, sessionId: String) {
        actionLoading.value = true
        val apiCallback = StreamResponseHandler(this)
        // Sends the request that interactor.stopCall builds for this session and user.
        // StreamResponseHandler handles the reply.
        val request = interactor.stopCall(sessionId, userId)
        val observer = ResponseObserver(apiCallback)
        request.deliverTo(observer)
        disposables.add(observer)

    }


    /** Declines the incoming call (status "1", as the notification's decline sends). */
    fun onReject(sessionId: String) {
        refreshing.value = true
        // execute takes the callback itself and returns the subscription, so no ResponseObserver
        // is built here. refreshing is set first so progress shows while the request runs.
        disposables.add(interactor.execute("1", sessionId, StreamStatusHandler(this)))
    }
}
