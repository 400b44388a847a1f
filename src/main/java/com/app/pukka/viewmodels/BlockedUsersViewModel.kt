/*
 * Loads the blocked-user list and unblocks users, exposing the results as live data.
 * loadBlockedUsers drives refreshing and fills blockedUsers, plus an apiError hint for an empty
 * list. unblockUser drives isLoading and hands its reply to UnblockUserCallback, which sets
 * unblockSucceeded. Both requests are added to disposables. Every failure path ends in
 * errorMessage, carrying either the server's text or a string resource chosen by exception type.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.EmptyInteractorOne
import com.app.pukka.repository.interactors.UserInteractor
import com.app.pukka.repository.models.BlockUser
import com.app.pukka.repository.models.BlockedUserResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class BlockedUsersViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Both interactors are lazy, so each is built on its first request and reused after that.
     */
    private val blockedUsersInteractor by lazy { EmptyInteractorOne() }
    private val unblockInteractor by lazy { UserInteractor() }
    val blockedUsers = MutableLiveData<List<BlockUser>>()
    val unblockSucceeded = MutableLiveData<Boolean>()


    fun loadBlockedUsers() {
        // refreshing is cleared on every way back from the request: success, session expiry, error
        // body, exception and onError.
        refreshing.value = true

        // The request is added to disposables, so it is tracked with this view model's other
        // work.
        disposables.add(blockedUsersInteractor.getBlockedUsers(object : ApiCallback {
            override fun onSuccess(response: Response<*>) {
                try {
                    refreshing.value = false
                    // Maps the HTTP status code to a PojoNetworkResponse
                    val pojoResponse = d.A(response.code())
                    val body = response.body()

                    if (pojoResponse.isSuccess && body != null) {
                        body as BlockedUserResponseModel
                        // The list is stored before the users!! check below. A null users field
                        // therefore still puts null into blockedUsers before the
                        // NullPointerException is caught and reported as retrofit_failure.
                        blockedUsers.value = body.data.users
                        // apiError carries st_no_block_user for an empty list and a null resource
                        // otherwise. For example, zero users gives the empty-list text, while
                        // three users give a message whose resource is null.
                        apiError.postValue(RetrofitErrorMessage(
                            if (body.data.users!!.isEmpty()) {
                                R.string.st_no_block_user
                            } else {
                                null
                            }))
                        return
                    }
                    if (pojoResponse.isSessionExpired) {
                        sessionExpired.value = true
                        return
                    }

                    // Reads the error message out of the error body
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorMessage = d.T(response.errorBody()!!)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    refreshing.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorResId = if (e is IOException) R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }

            }

            // Called when no response arrives; an IOException maps to no_internet and anything
            // else to retrofit_failure.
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

    /** Unblocks the user (key "0"); unblockSucceeded reports it done. */
    fun unblockUser(userId: String) {
        // isLoading is set here and cleared by UnblockUserCallback once the reply or the failure
        // arrives.
        isLoading.value = true
        disposables.add(unblockInteractor.blockUser(userId, "0", UnblockUserCallback(this)))
    }
}
