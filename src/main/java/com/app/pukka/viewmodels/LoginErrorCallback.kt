/*
 * ApiCallback for GiftShopViewModel that only clears isLoading on a successful response with a
 * body, raises sessionExpired when the status reports an expired session, and otherwise posts the
 * server's error text to errorMessage. Transport failures and exceptions while handling the
 * response post no_internet for IOException and retrofit_failure for anything else.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class LoginErrorCallback(val viewModel: GiftShopViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {

        viewModel.run {
            isLoading.value = false
            // Inside errorMessage.run, the bare postValue calls below go to errorMessage itself.
            errorMessage.run {
                try {
                    val networkResponse: PojoNetworkResponse =
                        androidx.camera.core.impl.utils.d.A(response.code())
                    // A success with a body returns at once, with nothing published besides the
                    // cleared isLoading.
                    if (networkResponse.isSuccess) {
                        if (response.body() != null) {
                            val model = response.body() as SimpleSuccessResponse
                            return
                        }
                    }
                    // Reached on a non-success status or a success without a body; only the
                    // session-expiry case skips the error text.
                    if (networkResponse.isSessionExpired) {
                        sessionExpired.value = true
                    } else {
                        postValue(
                            RetrofitErrorMessage(
                                errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    postValue(
                        RetrofitErrorMessage(
                            if (e is IOException) R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }
        }

    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.run {
            isLoading.value = false
            errorMessage.postValue(
                RetrofitErrorMessage(
                    if (t is IOException) R.string.no_internet
                    else R.string.retrofit_failure
                )
            )
        }
    }
}
