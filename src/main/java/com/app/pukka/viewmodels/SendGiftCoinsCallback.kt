/*
 * Reads the coin balance left after a live-stream gift and copies it to the view model and to the
 * process-wide ApplicationGlobal.totalCoins. Otherwise it reports a session expiry or an error
 * message.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.CoinsResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

/**
 * The answer to a gift sent in a live stream: the coin balance left is kept in the view model and
 * in ApplicationGlobal.totalCoins.
 */
class SendGiftCoinsCallback(private val viewModel: GiftShopViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            val pojoResponse = d.A(response.code())
            val body = response.body()
            if (pojoResponse.isSuccess && body != null) {
                // A body of another type throws ClassCastException, which the catch below handles.
                val model = body as CoinsResponseModel
                viewModel.totalCoins.value = model.data.totalCoins
                // Both stores get the same value, so other screens reading
                // ApplicationGlobal.totalCoins see the new balance.
                ApplicationGlobal.totalCoins = model.data.totalCoins
            } else if (pojoResponse.isSessionExpired) {
                viewModel.sessionExpired.value = true
            } else {
                // A null error body throws here, and the catch reports it as retrofit_failure.
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure)
            )
        }
    }

    /**
     * An IOException gives no_internet; any other throwable gives retrofit_failure.
     */
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(errorResId = if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure)
        )
    }
}
