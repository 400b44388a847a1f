/*
 * Fetches the blocked users list from the shared API service and returns the Disposable that
 * deliverTo produces for the given callback.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * The list of blocked users.
 */
class EmptyInteractorOne {
    fun getBlockedUsers(callback: ApiCallback): Disposable =
        RetrofitClient.apiService.getBlockedUsersList().deliverTo(callback)
}
