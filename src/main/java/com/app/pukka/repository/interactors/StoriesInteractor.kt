/*
 * Forwards story, favourite and nearby-user requests to the API. Each method passes its arguments
 * in the same order, routes the answer to the callback through deliverTo and returns the
 * Disposable to the caller. Only the story reply reshapes its data: it copies the coordinates into
 * a new ArrayList of nullable doubles, and null coordinates stay null.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.models.CreateStoryRequestModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * Stories, favourites and nearby users.
 */
class StoriesInteractor {
    /**
     * This getter reads RetrofitClient.apiService at every use instead of holding it.
     */
    private val apiService get() = RetrofitClient.apiService

    /** key 1 adds the user to the favourites, 0 takes them out. */
    fun updateFavourite(callback: ApiCallback, userId: String, key: Int): Disposable =
        apiService.addFavourite(userId, key).deliverTo(callback)

    /**
     * No paging arguments are sent.
     */
    fun fetchFavouritesList(callback: ApiCallback): Disposable =
        apiService.getFavouritesList().deliverTo(callback)

    /**
     * lat and lng are nullable text here and are passed as given; limit comes before skip in the
     * API call.
     */
    fun fetchNearbyUsers(
        callback: ApiCallback,
        lat: String?,
        lng: String?,
        country: String,
        limit: String,
        skip: String
    ): Disposable = apiService.getNearByUsers(lat, lng, country, limit, skip).deliverTo(callback)

    /**
     * The fourteen filter arguments go to getStories in the same order. lat and lng are Doubles
     * here, unlike the strings in fetchNearbyUsers.
     */
    fun fetchStories(
        callback: ApiCallback,
        isFavourite: Boolean,
        skip: String,
        limit: Int,
        lat: Double,
        lng: Double,
        maxDistance: Int,
        minDistance: Int,
        verifiedUser: Boolean,
        online: Boolean,
        filterId: String?,
        filterName: String,
        filterValue: String,
        findType: String,
        reset: Boolean
    ): Disposable = apiService.getStories(
        isFavourite, skip, limit, lat, lng, maxDistance, minDistance, verifiedUser, online,
        filterId, filterName, filterValue, findType, reset
    ).deliverTo(callback)

    /** The favourite users that match the filter. */
    fun fetchFavourites(
        callback: ApiCallback,
        maxAge: Int,
        minAge: Int,
        online: Boolean,
        search: String,
        verifiedUser: Boolean,
        filterId: String?,
        filterName: String,
        filterValue: String,
        findType: String
    ): Disposable = apiService.getFilteredFavouriteUsers(
        maxAge, minAge, online, search, verifiedUser, filterId, filterName, filterValue, findType
    ).deliverTo(callback)

    /**
     * The request model is sent whole; the caller builds it.
     */
    fun makeStory(requestModel: CreateStoryRequestModel, callback: ApiCallback): Disposable =
        apiService.makeStory(requestModel).deliverTo(callback)

    /** A reply to a story, saved as a chat message to its author. */
    fun sendStoryReply(
        callback: ApiCallback,
        storyId: String?,
        receiverId: String?,
        imageUrl: String?,
        videoUrl: String?,
        message: String?,
        mediaText: String?,
        coordinates: List<Double>?,
        giphyId: String?,
        messageType: String?,
        showOnce: Boolean
    ): Disposable = apiService.saveStoryMessage(
        storyId, receiverId, imageUrl, videoUrl, message, mediaText, coordinates?.let { ArrayList<Double?>(it) }, giphyId,
        messageType, showOnce
    ).deliverTo(callback)

    /**
     * Only the story id is sent.
     */
    fun deleteStory(storyId: String, callback: ApiCallback): Disposable =
        apiService.deleteStory(storyId).deliverTo(callback)
}
