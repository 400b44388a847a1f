/*
 * Wraps the stream-related requests of the shared API service. Each method forwards its arguments
 * to one service call and chains deliverTo with either a ResponseObserver or an ApiCallback. It
 * returns the resulting Disposable, so the caller decides when to cancel. The class keeps no state
 * of its own. The live listing flattens a GetLiveRequestModel into separate arguments and
 * serialises the filter value to JSON with Gson.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.models.GetLiveRequestModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import com.google.gson.Gson
import io.reactivex.disposables.Disposable

/**
 * Live stream requests; each hands its response to the observer given and returns it.
 */
class EmptyInteractorTwo {
    /**
     * A getter with no backing field, so RetrofitClient.apiService is read again on every call
     * rather than captured once at construction.
     */
    private val apiService get() = RetrofitClient.apiService

    /** Live streams, PAGE_SIZE per page, all or only the favourites', with the live filter. */
    fun getLiveUsers(
        observer: ResponseObserver,
        page: String,
        isFavourite: Boolean,
        filter: GetLiveRequestModel
    ): Disposable = apiService.getLiveUsers(
        isFavourite, page, PAGE_SIZE, filter.verifiedUser, filter.filter.filterId,
        filter.filter.filterName, Gson().toJson(filter.filter.filterValue), filter.filter.findType
    ).deliverTo(observer)

    /** Starts recording the stream. */
    fun fetchStreamStatus(observer: ResponseObserver, streamId: String): Disposable =
        apiService.startArchive(streamId).deliverTo(observer)

    /** Lets the user, on their connection, into the stream. */
    fun sendGift(observer: ResponseObserver, streamId: String, connectionId: String, userId: String): Disposable =
        apiService.acceptRequest(streamId, connectionId, userId).deliverTo(observer)

    /**
     * Takes only a description and no session id, unlike the calls below.
     */
    fun startStream(description: String, callback: ApiCallback): Disposable =
        apiService.startStream(description).deliverTo(callback)

    /**
     * Joins by the session id of an existing stream.
     */
    fun joinStream(sessionId: String, callback: ApiCallback): Disposable =
        apiService.joinStream(sessionId).deliverTo(callback)

    fun addParticipants(sessionId: String, callback: ApiCallback): Disposable =
        apiService.addParticipants(sessionId).deliverTo(callback)

    fun leaveStream(sessionId: String, callback: ApiCallback): Disposable =
        apiService.leaveStream(sessionId).deliverTo(callback)

    /**
     * The duration goes to the service as a Long; its unit is set by the service call.
     */
    fun stopStream(sessionId: String, duration: Long, callback: ApiCallback): Disposable =
        apiService.stopStream(sessionId, duration).deliverTo(callback)

    /**
     * Argument order is connection id, session id, key, while joinRequest below takes the session
     * id first.
     */
    fun sendConnectionId(connectionId: String, sessionId: String, key: String, callback: ApiCallback): Disposable =
        apiService.sendConnectionId(connectionId, sessionId, key).deliverTo(callback)

    fun joinRequest(sessionId: String, connectionId: String, callback: ApiCallback): Disposable =
        apiService.joinRequest(sessionId, connectionId).deliverTo(callback)

    /**
     * Same service call as sendGift, but the result goes to an ApiCallback instead of a
     * ResponseObserver.
     */
    fun acceptRequest(sessionId: String, connectionId: String, userId: String, callback: ApiCallback): Disposable =
        apiService.acceptRequest(sessionId, connectionId, userId).deliverTo(callback)

    /** The join requests of the stream. */
    fun getInviteList(sessionId: String, callback: ApiCallback): Disposable =
        apiService.getInviteList(sessionId).deliverTo(callback)

    /** The viewers of the stream. */
    fun getSubscriberListings(sessionId: String, callback: ApiCallback): Disposable =
        apiService.getSubscriberListings(sessionId).deliverTo(callback)

    /**
     * The gifts of the stream, looked up by session id.
     */
    fun getStreamGiftListings(sessionId: String, callback: ApiCallback): Disposable =
        apiService.getStreamGiftListings(sessionId).deliverTo(callback)

    /**
     * Takes no session id; the favourites are not tied to one stream.
     */
    fun getStreamFavourites(callback: ApiCallback): Disposable =
        apiService.getStreamFavourites().deliverTo(callback)

    /**
     * Invites one user by id to the given session.
     */
    fun inviteToStream(sessionId: String, userId: String, callback: ApiCallback): Disposable =
        apiService.inviteToStream(sessionId, userId).deliverTo(callback)

    /**
     * Identified by session id only, with no user or connection id.
     */
    fun cancelInviteRequest(sessionId: String, callback: ApiCallback): Disposable =
        apiService.cancelInviteRequest(sessionId).deliverTo(callback)

    companion object {
        // Kept as a String because it is passed next to the page string as a request argument, so
        // each page of getLiveUsers asks for 10 streams.
        const val PAGE_SIZE = "10"
    }
}
