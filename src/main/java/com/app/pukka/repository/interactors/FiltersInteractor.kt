/*
 * Sends the edited profile request model to the API's editProfile and hands the answer to the
 * callback through deliverTo. The returned Disposable lets the caller dispose of the request.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.models.EditProfileRequestModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * The user's profile and its filters.
 */
class FiltersInteractor {
    fun editProfile(requestModel: EditProfileRequestModel, callback: ApiCallback): Disposable =
        RetrofitClient.apiService.editProfile(requestModel).deliverTo(callback)
}
