package com.app.pukka.repository.interactors

import com.app.pukka.repository.models.ReportEventRequestModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * Event requests.
 */
class EventInteractor {
    private val apiService get() = RetrofitClient.apiService

    /** Events near the user, PAGE_SIZE at a time; isInterested keeps only those the user marked. */
    fun getNearEvents(
        isInterested: Boolean,
        minDistance: String,
        maxDistance: String,
        startDate: String,
        endDate: String,
        skip: String,
        search: String,
        callback: ApiCallback
    ): Disposable = apiService.getNearEvents(
        minDistance, maxDistance, startDate, endDate, PAGE_SIZE, skip, search, isInterested
    ).deliverTo(callback)

    fun markUnMarkInterest(eventId: String, key: String?, callback: ApiCallback): Disposable =
        apiService.markInterestedUser(eventId, key).deliverTo(callback)

    fun getSingleEvent(eventId: String, callback: ApiCallback): Disposable =
        apiService.getSingleEvent(eventId).deliverTo(callback)

    fun getInterestedList(eventId: String, callback: ApiCallback): Disposable =
        apiService.getInterestedUsersList(eventId).deliverTo(callback)

    /** Creates an event; the images are uploaded file names. */
    fun addEvent(
        images: List<String>, title: String, description: String, startDate: String,
        endDate: String, startTime: String, endTime: String, lat: String, lng: String,
        email: String, name: String, instaLink: String, websiteLink: String, venue: String,
        city: String, street: String, countryCode: String, phoneNo: String, callback: ApiCallback
    ): Disposable = apiService.addEvent(
        ArrayList<String?>(images), title, description, startDate, endDate, startTime, endTime,
        lat, lng, email, name, instaLink, websiteLink, venue, city, street, countryCode, phoneNo
    ).deliverTo(callback)

    fun editEvent(
        eventId: String, images: List<String>, title: String, description: String,
        startDate: String, endDate: String, startTime: String, endTime: String, lat: String,
        lng: String, email: String, name: String, instaLink: String, websiteLink: String,
        venue: String, city: String, street: String, countryCode: String, phoneNo: String,
        callback: ApiCallback
    ): Disposable = apiService.editEvent(
        eventId, ArrayList<String?>(images), title, description, startDate, endDate, startTime,
        endTime, lat, lng, email, name, instaLink, websiteLink, venue, city, street, countryCode,
        phoneNo
    ).deliverTo(callback)

    fun deleteEvent(eventId: String, callback: ApiCallback): Disposable =
        apiService.deleteEvent(eventId).deliverTo(callback)

    fun blockEvent(eventId: String, callback: ApiCallback): Disposable =
        apiService.blockEvent(eventId).deliverTo(callback)

    companion object {
        const val PAGE_SIZE = "10"
    }

    fun reportEvent(requestModel: ReportEventRequestModel, callback: ApiCallback): Disposable =
        apiService.reportEvent(requestModel).deliverTo(callback)
}
