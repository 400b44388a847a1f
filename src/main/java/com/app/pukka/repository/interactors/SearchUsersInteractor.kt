package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.CompositeDisposable

/**
 * Searches users by name; the request is added to the disposables given.
 */
class SearchUsersInteractor {
    fun searchUsers(disposables: CompositeDisposable, skip: String, limit: String, search: String, callback: ApiCallback) {
        disposables.add(RetrofitClient.apiService.searchUsers(skip, limit, search).deliverTo(callback))
    }
}
