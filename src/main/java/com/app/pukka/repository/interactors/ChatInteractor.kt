package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * The messages of a conversation.
 */
class ChatInteractor {
    private val apiService get() = RetrofitClient.apiService

    /** A page of the messages of the conversation with this id. */
    fun getMessages(perPage: String, page: String, conversationId: String, callback: ApiCallback): Disposable =
        apiService.startRoomConversation(true, conversationId, page, perPage).deliverTo(callback)

    /** A page of the messages of the conversation between these users, started if new. */
    fun getMessagesByMembers(
        perPage: String,
        page: String,
        callback: ApiCallback,
        isConversations: Boolean,
        users: ArrayList<String>
    ): Disposable = apiService.startGroupConversation(users, isConversations, page, perPage).deliverTo(callback)

    fun leaveGroup(conversationId: String, isAdmin: Boolean, callback: ApiCallback): Disposable =
        apiService.leaveGroup(conversationId, isAdmin).deliverTo(callback)

    /** Deletes a media message. */
    fun reportMessage(messageId: String, callback: ApiCallback): Disposable =
        apiService.deleteMediaChat(messageId).deliverTo(callback)
}
