package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * Other users: profiles, likes, views, favourites and blocking.
 */
class UserInteractor {
    private val apiService get() = RetrofitClient.apiService

    fun getUserProfile(userId: String?, viewType: String, callback: ApiCallback): Disposable =
        apiService.getUserProfile(userId, viewType).deliverTo(callback)

    /** key "1" blocks the user, "0" unblocks them. */
    fun blockUser(userId: String?, key: String?, callback: ApiCallback): Disposable =
        apiService.addBlockedUser(userId, key).deliverTo(callback)

    /** Who liked the user, PAGE_SIZE from skip on; isFavourite keeps only favourites. */
    fun loadLikes(skip: String, isFavourite: Boolean, callback: ApiCallback): Disposable =
        apiService.getLikes(PAGE_SIZE, skip, isFavourite).deliverTo(callback)

    /** Who viewed the user, PAGE_SIZE from skip on; isFavourite keeps only favourites. */
    fun loadViews(skip: String, isFavourite: Boolean, callback: ApiCallback): Disposable =
        apiService.getViews(PAGE_SIZE, skip, isFavourite).deliverTo(callback)

    /** Likes (key true) or unlikes the user; isDoubleTap marks a like given by double tap. */
    fun updateFavorite(userId: String?, key: Boolean, isDoubleTap: Boolean, callback: ApiCallback): Disposable =
        apiService.addLikes(userId, key, isDoubleTap).deliverTo(callback)

    companion object {
        const val PAGE_SIZE = "20"
    }

    fun addReport(title: String, description: String, userId: String, callback: ApiCallback): Disposable =
        apiService.addReport(title, description, userId).deliverTo(callback)

    fun reportStory(title: String, description: String, storyId: String, callback: ApiCallback): Disposable =
        apiService.reportSingleStory(title, description, storyId).deliverTo(callback)

    /** Takes a "viewed me" entry away. */
    fun deleteNotifications(callback: ApiCallback, id: String): Disposable =
        apiService.deleteViewNotification(id).deliverTo(callback)

    /** Takes a "liked me" entry away. */
    fun deleteLikeNotifications(callback: ApiCallback, id: String): Disposable =
        apiService.deleteLikeNotification(id).deliverTo(callback)
}
