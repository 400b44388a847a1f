/*
 * Loads pages of transactions, sent gifts and received gifts, and submits payout requests after
 * checking the amount locally. Each load sets refreshing, passes the page number and a fixed page
 * size of 10 to GiftsInteractor along with a callback, and keeps the returned handle in
 * disposables from BaseViewModel. The callbacks write results to the LiveData fields here and
 * report an empty page through apiError. Session expiry goes to sessionExpired and other failures
 * go to errorMessage. Payouts set isLoading instead of refreshing.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.GiftsInteractor
import com.app.pukka.repository.models.GetReceivedGiftResponseModel
import com.app.pukka.repository.models.GetSendedGiftResponseModel
import com.app.pukka.repository.models.ReceivedGiftData
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SendedGiftData
import com.app.pukka.repository.models.TransactionData
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class GiftsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built on first use, so no interactor exists until a request is made.
     */
    private val interactor by lazy { GiftsInteractor() }

    val sendedGiftData = MutableLiveData<SendedGiftData>()
    val receivedGiftData = MutableLiveData<ReceivedGiftData>()
    val state = MutableLiveData<Boolean>()
    val giftsLoaded = MutableLiveData<Boolean>()
    /**
     * Filled by TransactionCallback after loadTransactions.
     */
    val transactions = MutableLiveData<List<TransactionData>>()

    fun loadTransactions(page: Int) {
        // This loader always turns the refresh indicator on, while the gift loaders take the flag
        // from their caller.
        refreshing.value = true
        // The request handle is added to disposables along with this model's other requests.
        disposables.add(interactor.load(page.toString(), "10", TransactionCallback(this)))
    }


    /**
     * isRefreshing decides whether the indicator turns on for this call; the callback clears it in
     * every case.
     */
    fun loadSentGifts(page: Int, isRefreshing : Boolean) {
        refreshing.value = isRefreshing
        disposables.add(interactor.loadSentGifts(page.toString(), "10",
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            // setValue must run on the main thread, so this callback is expected
                            // there. The posted values below reach observers on a later
                            // main-thread pass, after sendedGiftData is already set.
                            refreshing.value = false
                            val networkMessageResponse =
                                androidx.camera.core.impl.utils.d.A(response.code())
                            if (networkMessageResponse.isSuccess) {
                                if (response.body() != null) {
                                    val getGiftResponse = response.body() as GetSendedGiftResponseModel
                                    sendedGiftData.value = getGiftResponse.data
                                    // An empty list posts st_empty_rubies. A non-empty list posts
                                    // a message holding null, which replaces any earlier
                                    // empty-list message.
                                    if (getGiftResponse.data.gifts.sendedGifts!!.isEmpty()) {
                                        apiError.postValue(RetrofitErrorMessage(R.string.st_empty_rubies))
                                    }
                                    else {
                                        apiError.postValue(RetrofitErrorMessage(null))
                                    }
                                    return
                                }
                            }
                            // Reached for a non-success code or for a success code with a null
                            // body.
                            if (networkMessageResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                                    )
                                )
                            }
                        } catch (ex: Exception) {
                            // An IOException picks no_internet; any other exception, such as a
                            // failed cast or a null hit by !!, picks retrofit_failure.
                            ex.printStackTrace()
                            refreshing.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId =
                                    if (ex is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure)
                        )
                    }
                }))
    }

    fun loadReceivedGifts(page: Int, isRefreshing: Boolean) {
        refreshing.value = isRefreshing
        disposables.add(interactor.loadReceivedGifts(page.toString(), "10",
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            refreshing.value = false
                            val networkMessageResponse =
                                androidx.camera.core.impl.utils.d.A(response.code())
                            if (networkMessageResponse.isSuccess) {
                                if (response.body() != null) {
                                    val getGiftResponse = response.body() as GetReceivedGiftResponseModel
                                    receivedGiftData.value = getGiftResponse.data
                                    // The received loader reports an empty list with
                                    // st_empty_gifts, where the sent loader uses st_empty_rubies.
                                    if (getGiftResponse.data.gifts.recievedGifts!!.isEmpty()) {
                                        apiError.postValue(RetrofitErrorMessage(R.string.st_empty_gifts))
                                    }
                                    else {
                                        apiError.postValue(RetrofitErrorMessage(null))
                                    }
                                    return
                                }
                            }
                            if(networkMessageResponse.isSessionExpired){
                                sessionExpired.value = true
                            }
                            else{
                                errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            refreshing.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId =
                                    if (ex is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    // For transport failures, refreshing is cleared and the string is chosen by
                    // the same IOException rule as the catch above.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        errorMessage.postValue(RetrofitErrorMessage(errorResId =
                        if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                        ))
                    }
                }))
    }


    /**
     * Asks for a payout of amount (gems) to the PayPal id; more than totalAmount, the gems held,
     * is refused. giftsLoaded reports it sent.
     */
    fun requestPayout(amount: String, totalAmount: Int, payPalId: String) {
        // The checks run in order and the first match wins. A text that is not an Int, including
        // one past Int.MAX_VALUE, becomes 0 and fails the first numeric test, so short-circuiting
        // keeps amount.toInt() from being called on it. Examples: "" gives EMPTY_COINS; "abc", "0"
        // or "99999999999" gives INVALID_GEMS; "50" with totalAmount 40 gives INVALID_GEMS; "30"
        // with 40 sends the request.
        when {
            amount.isBlank() -> validationError.value = ValidationError.EMPTY_COINS
            (amount.toIntOrNull() ?: 0) <= 0 || amount.toInt() > totalAmount ->
                validationError.value = ValidationError.INVALID_GEMS
            else -> {
                // isLoading, not refreshing, marks this request, and GroupCallback receives this
                // model.
                isLoading.value = true
                disposables.add(interactor.requestPayout(amount, payPalId, GroupCallback(this)))
            }
        }
    }
}
