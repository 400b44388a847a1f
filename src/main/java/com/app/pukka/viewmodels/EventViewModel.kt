/*
 * Holds event state as LiveData and starts event network calls through a lazily created
 * EventInteractor. Every public method first sets the isLoading or refreshing flag inherited from
 * BaseViewModel, then hands the interactor a callback and adds the returned handle to disposables.
 * Inline callbacks clear that flag and publish a result LiveData, a sessionExpired signal or an
 * errorMessage; updateInterest instead announces its result in a local eventRefresh broadcast. The
 * other calls pass separate handler objects that are given this view model, so their results land
 * in whichever LiveData those handlers set.
 */
package com.app.pukka.viewmodels

import com.app.pukka.repository.models.ReportEventRequestModel
import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.interactors.EventInteractor
import com.app.pukka.repository.models.Event
import com.app.pukka.repository.models.EventDetail
import com.app.pukka.repository.models.EventDetailResponseModel
import com.app.pukka.repository.models.InterestedPeopleResponseModel
import com.app.pukka.repository.models.OtherProfile
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class EventViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built on first use, so creating the view model constructs no EventInteractor until a request
     * is started.
     */
    private val interactor: EventInteractor by lazy {
        EventInteractor()
    }

    /**
     * Never assigned in this class; fetchEvents passes this view model to
     * EventListResponseHandler, so the list from fetchEvents arrives through that handler.
     */
    val events = MutableLiveData<List<Event>>()
    val eventDetail = MutableLiveData<EventDetail>()
    /**
     * Not assigned in this class; EventActionResponseHandler sets it to true. updateInterest
     * leaves it untouched and reports through a broadcast.
     */
    val interestedSaved = MutableLiveData<Boolean>()
    val interestedPeople = MutableLiveData<List<OtherProfile>>()

    /**
     * None of these five flags is assigned in this class. The handler objects passed to the
     * interactor below receive this view model, and the comments on deleteEvent, blockEvent and
     * sendReport name the flag that reports each of their results.
     */
    val followSaved = MutableLiveData<Boolean>()
    val reportSent = MutableLiveData<Boolean>()
    val hostUpdated = MutableLiveData<Boolean>()
    val reviewSaved = MutableLiveData<Boolean>()
    val eventCreated = MutableLiveData<Boolean>()

    /**
     * refreshing is set to isReload, so a call with the default false clears any earlier
     * refreshing state rather than raising it. isReload has a default but comes before required
     * parameters, so a caller who wants the default must name the arguments after it. isFav goes
     * both into the request and into the handler.
     */
    fun fetchEvents(
        isFav: Boolean,
        minDistance: String,
        maxDistance: String,
        isReload: Boolean = false,
        startDate: String,
        endDate: String,
        skip: String,
        search: String = ""
    ) {
        refreshing.value = isReload
        disposables.add(
            interactor.getNearEvents(
                isFav,
                minDistance,
                maxDistance,
                startDate,
                endDate,
                skip,
                search,
                EventListResponseHandler(this, isFav)
            )
        )
    }

    /**
     * Publishes no LiveData result. On success it sends a local eventRefresh broadcast carrying
     * eventType 0, the event id and isIntrested exactly as passed, for receivers of that action. A
     * null isIntrested is sent as a null String extra.
     */
    fun updateInterest(id: String, isIntrested: String?) {
        refreshing.value = true
        disposables.add(interactor.markUnMarkInterest(id, isIntrested, object : ApiCallback {
            override fun onSuccess(response: Response<*>) {
                try {
                    refreshing.value = false
                    val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
                    if (pojo.isSuccess) {
                        val model = response.body() as SimpleSuccessResponse?
                        if (model != null) {
                            // LocalBroadcastManager delivers only inside this process, and
                            // getApplication() gives it the application context rather than one
                            // tied to a screen.
                            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(
                                Intent("eventRefresh")
                                    .putExtra("eventType", 0)
                                    .putExtra("eventID", id)
                                    .putExtra("eventIsInterested", isIntrested)
                            )
                            return
                        }
                    }
                    // A success status without a body is handled like a failed call
                    if (pojo.isSessionExpired) {
                        sessionExpired.value = true
                    } else {
                        // A null errorBody() makes the !! throw, and the catch below turns that
                        // into the retrofit_failure resource rather than the server's text.
                        errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    refreshing.value = false
                    errorMessage.postValue(RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure))
                }
            }

            override fun onError(t: Throwable) {
                t.printStackTrace()
                refreshing.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(
                        errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                    )
                )
            }
        }))
    }

    /**
     * show decides whether isLoading is raised, and every outcome sets it back to false, so a call
     * with show false loads the detail without isLoading ever turning true.
     */
    fun loadEventDetail(id: String, show: Boolean) {
        isLoading.value = show
        disposables.add(
            interactor.getSingleEvent(id, object : ApiCallback {
                override fun onSuccess(response: Response<*>) {
                    try {
                        isLoading.value = false
                        val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
                        if (pojo.isSuccess) {
                            val model = response.body() as EventDetailResponseModel?
                            if (model != null) {
                                // Only the data field of the response is kept; any other field of
                                // EventDetailResponseModel is dropped.
                                eventDetail.value = model.data
                                return
                            }
                        }
                        // Reached both on a failure status and on a success status whose body is
                        // null.
                        if (pojo.isSessionExpired) {
                            sessionExpired.value = true
                        } else {
                            errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    isLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                        )
                    )
                }

            })
        )
    }

    /**
     * Uses refreshing rather than isLoading, unlike loadEventDetail, so observers of isLoading see
     * nothing from this call.
     */
    fun loadInterestedPeople(id: String) {
        refreshing.value = true
        disposables.add(
            interactor.getInterestedList(id, object : ApiCallback {
                override fun onSuccess(response: Response<*>) {
                    try {
                        refreshing.value = false
                        val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
                        if (pojo.isSuccess) {
                            val model = response.body() as InterestedPeopleResponseModel?
                            if (model != null) {
                                // The published list sits two levels down, inside the response's
                                // data field.
                                interestedPeople.value = model.data.data
                                return
                            }
                        }
                        if (pojo.isSessionExpired) {
                            sessionExpired.value = true
                        } else {
                            errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    refreshing.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                        )
                    )
                }

            })
        )
    }

    /**
     * Every field is a string passed to the interactor unchanged and in this order, with images
     * passed along as given. addEvent and updateEvent both use EventSavedCallback, so a create and
     * an edit report through the same handler; only the leading eventId distinguishes the edit
     * call.
     */
    fun addEvent(
        images: ArrayList<String>, title: String, description: String, startDate: String,
        endDate: String, startTime: String, endTime: String, lat: String, lng: String,
        email: String, name: String, instaLink: String, websiteLink: String, venue: String,
        city: String, street: String, countryCode: String, phoneNo: String
    ) {
        isLoading.value = true
        disposables.add(
            interactor.addEvent(
                images, title, description, startDate, endDate, startTime, endTime, lat, lng,
                email, name, instaLink, websiteLink, venue, city, street, countryCode, phoneNo,
                EventSavedCallback(this)
            )
        )
    }

    fun updateEvent(
        eventId: String, images: ArrayList<String>, title: String, description: String,
        startDate: String, endDate: String, startTime: String, endTime: String, lat: String,
        lng: String, email: String, name: String, instaLink: String, websiteLink: String,
        venue: String, city: String, street: String, countryCode: String, phoneNo: String
    ) {
        isLoading.value = true
        disposables.add(
            interactor.editEvent(
                eventId, images, title, description, startDate, endDate, startTime, endTime, lat,
                lng, email, name, instaLink, websiteLink, venue, city, street, countryCode,
                phoneNo, EventSavedCallback(this)
            )
        )
    }

    /** hostUpdated reports the event deleted. */
    fun deleteEvent(eventId: String) {
        isLoading.value = true
        disposables.add(interactor.deleteEvent(eventId, PrimaryResponseHandler(this)))
    }

    /** reviewSaved reports the event blocked. */
    fun blockEvent(eventId: String) {
        isLoading.value = true
        // The block result goes to EventSimpleResponseCallback, not to PrimaryResponseHandler, so
        // deletes and blocks report through different handlers.
        disposables.add(interactor.blockEvent(eventId, EventSimpleResponseCallback(this)))
    }

    /** Reports an event for a reason; reportSent reports it sent. */
    fun sendReport(title: String, description: String, eventId: String) {
        isLoading.value = true
        // The title, description and event id are wrapped in one ReportEventRequestModel, in that
        // order, before the interactor sees them.
        disposables.add(
            interactor.reportEvent(ReportEventRequestModel(title, description, eventId), ActionCompletedResponseHandler(this))
        )
    }
}
