/*
 * Handles the server's reply after search filters are sent for UserViewModel. It keeps the filter
 * values it was built with, so it can judge them when the reply arrives. On success it sets
 * filtersLoaded, records in the stored user data whether any filter is in effect, copies
 * filterFlag into ApplicationGlobal, and then calls loadSeekingFilters(false). Failure paths match
 * the other callbacks: session expiry, the server's error body, or a no_internet or
 * retrofit_failure string resource, with isLoading cleared in each case.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.MyFilter
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response

import java.io.IOException
import java.util.ArrayList

/**
 * The constructor values are read only in onSuccess, and they describe the request being answered
 * rather than the response.
 */
class FilterApplyCallback(
    val viewModel: UserViewModel,
    val requestType: Int,
    val minPrice: Int,
    val maxPrice: Int,
    val minAge: Int,
    val maxAge: Int,
    val minHeight: Int,
    val maxHeight: Int,
    val onlineOnly: Boolean,
    val verifiedOnly: Boolean,
    val filterFlag:Boolean,
    val filters: ArrayList<MyFilter>
) : ApiCallback {

    override fun onSuccess(retrofitResponse: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val simpleSuccessResponse =
                d.A(retrofitResponse.raw().code)
            if (simpleSuccessResponse.isSuccess && retrofitResponse.body() != null) {
                val responseModel =
                    retrofitResponse.body() as SimpleSuccessResponse
                viewModel.filtersLoaded.value = true
                // All values at their defaults means no filter is applied.
                if (requestType == 18 && minPrice == 100 &&
                    maxPrice == 100 && minAge == 120 && maxAge == 220 && minHeight == 40
                    && maxHeight == 150 && !onlineOnly && !verifiedOnly && !filterFlag && filters.isEmpty()){

                    // Example: requestType 18, price 100/100, age 120/220, height 40/150, both
                    // toggles and filterFlag false, and no filters lands here. Changing any one
                    // value, such as maxHeight to 149, takes the else branch. getUserData()!!
                    // throws if nothing is stored, and the catch then posts retrofit_failure.
                    val data = viewModel.preferences.getUserData()!!
                    data.user.isFilterApplied = false
                    viewModel.preferences.saveUserData(true, data)

                } else {

                    // The stored user record is read, changed and saved back whole, with
                    // saveUserData given true in both branches.
                    val data = viewModel.preferences.getUserData()!!
                    data.user.isFilterApplied = true
                    viewModel.preferences.saveUserData(true, data)
                }
                // ApplicationGlobal.filterFlag is written whether or not a filter is in effect,
                // and before the reload below starts.
                ApplicationGlobal.filterFlag = filterFlag
                viewModel.loadSeekingFilters(false)

            } else {
                if (simpleSuccessResponse.isSessionExpired) {
                    viewModel.sessionExpired.value = true
                } else {
                    viewModel.errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorMessage = d.T(retrofitResponse.errorBody()!!)
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    if (e is IOException) {
                        R.string.no_internet
                    } else R.string.retrofit_failure
                )
            )
        }

    }

    /**
     * Runs when no response arrives and applies the same IOException-versus-other mapping as the
     * catch in onSuccess.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                if (t is IOException) {
                    R.string.no_internet
                } else R.string.retrofit_failure
            )
        )
    }
}
