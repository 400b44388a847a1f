package com.app.pukka.viewmodels

import android.app.Application
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.EmptyInteractorTwo
import com.app.pukka.repository.interactors.GiftObserver
import com.app.pukka.repository.interactors.StreamObserver
import com.app.pukka.repository.interactors.UsersObserver
import com.app.pukka.repository.models.FavUser
import com.app.pukka.repository.models.GetLiveRequestModel
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.repository.models.LiveData
import com.app.pukka.repository.models.LiveUsersResponseModel
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.StreamGift
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

/**
 * Holds live-stream state as observable fields; each request clears its own indicator and reports
 * server errors through errorMessage and expired sessions through sessionExpired.
 */
class LiveStreamViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first use, so a view model that never issues a request never builds the
     * interactor.
     */
    private val interactor by lazy { EmptyInteractorTwo() }

    val sessionData = MutableLiveData<SessionData>()
    /**
     * LiveData here is the repository model type imported from models, not the androidx class.
     */
    val liveData = MutableLiveData<LiveData>()
    val participants = MutableLiveData<ParticipantsData>()
    val joinedUsers = MutableLiveData<Boolean>()
    val giftSent = MutableLiveData<Boolean>()
    val joinedList = MutableLiveData<List<Joinrs>>()
    val invitedList = MutableLiveData<List<Joinrs>>()
    val followed = MutableLiveData<Boolean>()
    val favouriteAdded = MutableLiveData<Boolean>()
    val favUsers = MutableLiveData<List<FavUser>>()
    val streamGifts = MutableLiveData<List<StreamGift>>()
    val ended = MutableLiveData<Boolean>()

    /**
     * Loads one page of live users; progress uses refreshing, not isLoading.
     */
    fun loadLiveUsers(
        page: String,
        isFirstPage: Boolean,
        mGetLiveRequestModel: GetLiveRequestModel
    ) {
        // Set before subscribing; every path in the callback sets it back to false, including
        // failures.
        refreshing.value = true
        disposables.add(
            interactor.getLiveUsers(
                UsersObserver(object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            refreshing.value = false
                            val apiResponse = d.A(response.code())
                            if (apiResponse.isSuccess && response.body() != null) {

                                val liveUsersResponseModel =
                                    response.body() as LiveUsersResponseModel
                                // Each page replaces liveData whole; pages are not merged here,
                                // and isFirstPage only travels to the interactor.
                                liveData.value = liveUsersResponseModel.data

                            } else if (apiResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                // postValue is delivered on the main thread later; if several are
                                // posted before then, only the last reaches observers.
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = d.T(response.errorBody()!!)
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            refreshing.value = false
                            // IOException shows no_internet; any other exception, including a
                            // ClassCastException when the body is not a LiveUsersResponseModel,
                            // shows retrofit_failure.
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorMessageResId =
                                        if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorMessageResId =
                                    if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                }),
                page,
                isFirstPage,
                mGetLiveRequestModel
            )
        )
    }

    /**
     * Uses isLoading, so the refreshing indicator of loadLiveUsers is untouched by this call.
     */
    fun fetchStream(streamId: String) {
        isLoading.value = true
        disposables.add(
            interactor.fetchStreamStatus(
                StreamObserver(object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            isLoading.value = false
                            val apiResponse = d.A(response.code())
                            // A null body is not success even with a successful code; a body of
                            // another type makes the cast throw into the catch.
                            if (apiResponse.isSuccess && response.body() != null) {

                                val simpleResponse = response.body() as SimpleSuccessResponse
                                giftSent.value = true
                            } else if (apiResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = d.T(response.errorBody()!!)
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isLoading.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorMessageResId =
                                        if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        isLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorMessageResId =
                                    if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                }),
                streamId
            )
        )
    }

    /**
     * Sends a gift in a stream; connectionId and userId are passed through to the interactor
     * unchanged.
     */
    fun sendGift(streamId: String, connectionId: String, userId: String) {
        isLoading.value = true
        disposables.add(
            interactor.sendGift(
                GiftObserver(object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            isLoading.value = false
                            val apiResponse = d.A(response.code())
                            if (apiResponse.isSuccess && response.body() != null) {

                                val simpleResponse = response.body() as SimpleSuccessResponse
                                // Set true on every success; observers are notified each time,
                                // even if the value was already true.
                                giftSent.value = true
                            } else if (apiResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                // A null error body makes !! throw here, landing in the catch with
                                // retrofit_failure.
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = d.T(response.errorBody()!!)
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isLoading.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorMessageResId =
                                        if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    // Same message split as the catch: IOException gives no_internet, any other
                    // throwable retrofit_failure.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        isLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorMessageResId =
                                    if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                }),
                streamId,
                connectionId,
                userId
            )
        )
    }
}
