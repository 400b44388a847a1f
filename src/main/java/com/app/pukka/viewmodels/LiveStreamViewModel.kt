/*
 * Gives the live-stream screens their server calls. Each method may raise isLoading or refreshing,
 * starts a call on the lazily built interactor and adds the returned disposable to disposables.
 * Results come back through ApiCallback handlers, either inline objects here or handler classes
 * given this view model, and those handlers write the LiveData fields below. Screens react to
 * those fields, not to return values, so calls that share a field, such as giftSent or
 * favouriteAdded, cannot be told apart by that field alone.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.EmptyInteractorTwo
import com.app.pukka.repository.interactors.ResponseObserver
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

class LiveStreamViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built on first use, so no interactor exists until a method here starts a call.
     */
    private val interactor by lazy { EmptyInteractorTwo() }

    val sessionData = MutableLiveData<SessionData>()
    val liveData = MutableLiveData<LiveData>()
    val participants = MutableLiveData<ParticipantsData>()
    val joinedUsers = MutableLiveData<Boolean>()
    /**
     * Set true by both fetchStream and sendGift, so an observer gets the same signal for a status
     * check and for a sent gift.
     */
    val giftSent = MutableLiveData<Boolean>()
    val joinedList = MutableLiveData<List<Joinrs>>()
    val invitedList = MutableLiveData<List<Joinrs>>()
    val followed = MutableLiveData<Boolean>()
    val favouriteAdded = MutableLiveData<Boolean>()
    val favUsers = MutableLiveData<List<FavUser>>()
    val streamGifts = MutableLiveData<List<StreamGift>>()
    val ended = MutableLiveData<Boolean>()
    val permissionsRequired = MutableLiveData<Boolean>()

    /**
     * Loads live users into liveData; page, isFirstPage and the request model go to the interactor
     * unchanged.
     */
    fun loadLiveUsers(
        page: String,
        isFirstPage: Boolean,
        mGetLiveRequestModel: GetLiveRequestModel
    ) {
        // This call shows refreshing rather than isLoading, and each path in the callback clears
        // it again.
        refreshing.value = true
        disposables.add(
            interactor.getLiveUsers(
                ResponseObserver(object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            // Cleared first inside the try, so the flag still drops if the cast or
                            // an error-body read below throws.
                            refreshing.value = false
                            // A success code with a null body skips the first branch and is then
                            // judged by isSessionExpired like any other code.
                            val apiResponse = d.A(response.code())
                            if (apiResponse.isSuccess && response.body() != null) {

                                val liveUsersResponseModel =
                                    response.body() as LiveUsersResponseModel
                                // Replaces the previous value of liveData with this response's
                                // data rather than adding to it.
                                liveData.value = liveUsersResponseModel.data

                            } else if (apiResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                // A null error body makes the !! throw, and the catch then posts
                                // the generic failure text instead.
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = d.T(response.errorBody()!!)
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            refreshing.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId =
                                        if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    // Transport failures are reported the same way as exceptions while handling:
                    // no-internet for IOException, generic failure otherwise.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId =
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
     * On success only giftSent is set; nothing from the response body is stored.
     */
    fun fetchStream(streamId: String) {
        isLoading.value = true
        disposables.add(
            interactor.fetchStreamStatus(
                ResponseObserver(object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            isLoading.value = false
                            val apiResponse = d.A(response.code())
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
                                    errorResId =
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
                                errorResId =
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
     * connectionId and userId go straight to the interactor with streamId; success is reported
     * through giftSent.
     */
    fun sendGift(streamId: String, connectionId: String, userId: String) {
        isLoading.value = true
        disposables.add(
            interactor.sendGift(
                ResponseObserver(object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            isLoading.value = false
                            val apiResponse = d.A(response.code())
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
                                    errorResId =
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
                                errorResId =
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

    /** Goes live; sessionData gets the new stream's session. */
    fun startStream(description: String) {
        // CreateSessionResponseHandler receives this view model, so its result lands in the fields
        // here rather than being returned.
        isLoading.value = true
        disposables.add(interactor.startStream(description, CreateSessionResponseHandler(this)))
    }

    /** Joins a stream as a viewer; participants gets its session, ended reports a refusal. */
    fun joinStream(sessionId: String) {
        isLoading.value = true
        disposables.add(interactor.joinStream(sessionId, AddParticipantsCallback(this)))
    }

    fun addParticipants(sessionId: String) {
        isLoading.value = true
        // ParticipantsListCallback receives this view model and handles the result for sessionId
        // while isLoading is raised.
        disposables.add(interactor.addParticipants(sessionId, ParticipantsListCallback(this)))
    }

    fun leaveStream(sessionId: String) {
        // No progress flag is raised here, so leaving runs without an indicator; sendConnectionId
        // and joinRequest do the same.
        disposables.add(interactor.leaveStream(sessionId, ActivityResponseHandler(this)))
    }

    /** Ends the stream that lasted duration; joinedUsers reports it ended. */
    fun stopStream(sessionId: String, duration: Long = 0L) {
        // duration defaults to 0, so a caller that omits it sends 0 to the interactor.
        isLoading.value = true
        disposables.add(interactor.stopStream(sessionId, duration, StreamResponseHandler2(this)))
    }

    fun sendConnectionId(connectionId: String, sessionId: String, key: String) {
        // key travels with the connection and session ids; the result goes to
        // ActivityResponseHandler, the handler also used by leaveStream and joinRequest.
        disposables.add(interactor.sendConnectionId(connectionId, sessionId, key, ActivityResponseHandler(this)))
    }

    fun joinRequest(sessionId: String, connectionId: String) {
        disposables.add(interactor.joinRequest(sessionId, connectionId, ActivityResponseHandler(this)))
    }

    /** Lets a requester in; favouriteAdded reports it done. */
    fun acceptRequest(sessionId: String, connectionId: String, userId: String) {
        isLoading.value = true
        // Shares SimpleResponseCallback with cancelInvite, so both report success through
        // favouriteAdded and an observer cannot tell them apart by that field.
        disposables.add(interactor.acceptRequest(sessionId, connectionId, userId, SimpleResponseCallback(this)))
    }

    /** The join requests; into joinedList. */
    fun getInviteList(sessionId: String) {
        // No progress flag is raised, so the list loads without an indicator;
        // getSessionInvitedList does the same.
        disposables.add(interactor.getInviteList(sessionId, JoinsResponseHandler(this)))
    }

    /** The viewers; into invitedList. */
    fun getSessionInvitedList(sessionId: String) {
        disposables.add(interactor.getSubscriberListings(sessionId, JoinsCallback(this)))
    }

    /** The gifts sent in the stream; into streamGifts. */
    fun getStreamGiftsList(sessionId: String) {
        // Shows refreshing rather than isLoading for this list.
        refreshing.value = true
        disposables.add(interactor.getStreamGiftListings(sessionId, StreamGiftCallback(this)))
    }

    /** The favourites who can be invited; into favUsers. */
    fun getStreamFavouritesList() {
        isLoading.value = true
        disposables.add(interactor.getStreamFavourites(StreamFavCallback(this)))
    }

    /** Invites a user into the stream; followed reports it sent. */
    fun sendInvite(sessionId: String, userId: String) {
        isLoading.value = true
        // ProfileUpdateCallback receives this view model and reports through its fields.
        disposables.add(interactor.inviteToStream(sessionId, userId, ProfileUpdateCallback(this)))
    }

    /** Withdraws the invite; favouriteAdded reports it done. */
    fun cancelInvite(sessionId: String) {
        isLoading.value = true
        disposables.add(interactor.cancelInviteRequest(sessionId, SimpleResponseCallback(this)))
    }
}
