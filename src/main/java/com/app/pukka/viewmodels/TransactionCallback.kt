/*
 * Delivers a page of transaction history to GiftsViewModel after loadTransactions. A success with
 * a body stores the list in transactions and always posts to apiError, with a message when the
 * page is empty. Expired sessions set sessionExpired, other failures post to errorMessage, and
 * refreshing is cleared on every path.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.TransactionHistoryResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class TransactionCallback(private val viewModel: GiftsViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.refreshing.value = false
            val networkMessageResponse =
                androidx.camera.core.impl.utils.d.A(response.code())
            if (networkMessageResponse.isSuccess) {
                if (response.body() != null) {
                    val transactionsResponse = response.body() as TransactionHistoryResponse
                    // transactions is set before the emptiness check, so even an empty page
                    // replaces the earlier list.
                    viewModel.transactions.value = transactionsResponse.data
                    // data is forced non-null here, so a null list, already stored above, throws
                    // and reaches the catch as retrofit_failure. For example, an empty list posts
                    // st_empty_transaction, and a list of 3 posts a message holding null.
                    if (transactionsResponse.data!!.isEmpty()) {
                        viewModel.apiError.postValue(RetrofitErrorMessage(R.string.st_empty_transaction))
                    }
                    else {
                        viewModel.apiError.postValue(RetrofitErrorMessage(null))
                    }
                    return
                }
            }
            if(networkMessageResponse.isSessionExpired){
                viewModel.sessionExpired.value = true
            }
            else{
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            viewModel.refreshing.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId =
                    if (ex is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            )
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.refreshing.value = false
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId =
        if (t is IOException) R.string.no_internet else R.string.retrofit_failure
        ))
    }
}
