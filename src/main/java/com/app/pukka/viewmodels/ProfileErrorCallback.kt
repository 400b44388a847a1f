package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

/**
 * ApiCallback for GiftShopViewModel that sets buyingCoins to true on a successful response with a
 * body, and clears isLoading on every outcome. Otherwise a session-expiry status raises
 * sessionExpired and other statuses post the error body's text. Exceptions and transport failures
 * post no_internet for IOException and retrofit_failure for anything else.
 */
class ProfileErrorCallback(val viewModel: GiftShopViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {

        viewModel.run {
            isLoading.value = false
            // Within errorMessage.run, the unqualified postValue calls target errorMessage.
            errorMessage.run {
                try {
                    val networkResponse: PojoNetworkResponse =
                        androidx.camera.core.impl.utils.d.A(response.code())
                    if (networkResponse.isSuccess) {
                        if (response.body() != null) {
                            val model = response.body() as SimpleSuccessResponse
                            // The body is only cast, not read; its presence alone triggers
                            // buyingCoins.
                            buyingCoins.value=true
                            return
                        }
                    }
                    // Only reached when the status is not a success or the body is null.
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
