/*
 * Runs a user search through a lazily created search interactor, setting the loading flag first
 * and passing a FavouritesCallback built on this view model to receive the reply.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.interactors.SearchUsersInteractor
import com.app.pukka.repository.models.model.UsersList

class UserSearchViewModel(application: Application) : BaseViewModel(application) {

    private val searchInteractor by lazy {
        SearchUsersInteractor()
    }

    val usersListLiveData = MutableLiveData<List<UsersList>>()

    val loadingLiveData = MutableLiveData<Boolean>()

    fun searchUsers(search: String, showProgress: Boolean) {
        // Set before the request starts, so observers see the flag ahead of any reply.
        loadingLiveData.value = showProgress
        searchInteractor.searchUsers(
            disposables,
            0.toString(),
            "150",
            search,
            FavouritesCallback(this)
        )
    }
}
