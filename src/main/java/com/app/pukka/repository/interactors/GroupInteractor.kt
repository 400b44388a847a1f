/*
 * Loads, creates, edits and deletes chat conversations through the API. Instead of returning a
 * Disposable, each method adds its request to the caller's CompositeDisposable, so disposing or
 * clearing that composite reaches every request made here. If the composite was already disposed,
 * RxJava disposes the added request at once.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.CompositeDisposable

/**
 * Conversations and groups; each request is added to the disposables given.
 */
class GroupInteractor {
    private val apiService get() = RetrofitClient.apiService

    /** The user's conversations, PAGE_SIZE per page: groups or one-to-one, all or favourites. */
    fun getUsers(
        page: Int,
        group: Boolean,
        isFavourite: Boolean,
        callback: ApiCallback,
        disposables: CompositeDisposable
    ) {
        disposables.add(apiService.getUserChats(page, PAGE_SIZE, group, isFavourite).deliverTo(callback))
    }

    fun getGroupDetail(id: String, callback: ApiCallback, disposables: CompositeDisposable) {
        disposables.add(apiService.getGroupDetail(id).deliverTo(callback))
    }

    fun deleteConversation(conversationId: String, callback: ApiCallback, disposables: CompositeDisposable) {
        disposables.add(apiService.deleteConversation(conversationId).deliverTo(callback))
    }

    /** Starts a group conversation of the admin and the members. */
    fun createGroup(
        adminId: String,
        members: MutableList<String>,
        groupName: String,
        groupImage: String,
        callback: ApiCallback,
        disposables: CompositeDisposable
    ) {
        // Besides the group fields, startConversation gets the fixed values true, "0" and
        // PAGE_SIZE as the text "20".
        disposables.add(
            apiService.startConversation(adminId, members, true, groupName, groupImage, "0", PAGE_SIZE.toString())
                .deliverTo(callback)
        )
    }

    /**
     * The members list here may hold nulls, unlike createGroup's list, and goes to the API as
     * given.
     */
    fun editGroup(
        conversationId: String,
        adminId: String,
        members: MutableList<String?>,
        groupName: String,
        groupImage: String,
        callback: ApiCallback,
        disposables: CompositeDisposable
    ) {
        disposables.add(apiService.editGroup(conversationId, adminId, members, groupName, groupImage).deliverTo(callback))
    }

    companion object {
        /**
         * Page size shared by getUsers and createGroup; changing it changes both requests.
         */
        const val PAGE_SIZE = 20
    }
}
