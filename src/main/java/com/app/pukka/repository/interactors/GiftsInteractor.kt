/*
 * Pages through coin transactions and sent or received gifts, and asks for payouts. Each call
 * passes its arguments unchanged to the API, routes the answer to the callback through deliverTo
 * and returns the Disposable to the caller.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * Coin transactions and the gifts sent and received, page by page.
 */
class GiftsInteractor {
    /**
     * Because this is a getter, RetrofitClient.apiService is read anew at each call rather than
     * kept from construction.
     */
    private val apiService get() = RetrofitClient.apiService

    /** The coin transaction history. */
    fun load(page: String, limit: String, callback: ApiCallback): Disposable =
        apiService.getTransactionHistory(page, limit).deliverTo(callback)

    fun loadSentGifts(page: String, limit: String, callback: ApiCallback): Disposable =
        apiService.getSentGifts(page, limit).deliverTo(callback)

    fun requestPayout(amount: String, payPalId: String, callback: ApiCallback): Disposable =
        apiService.requestPayout(amount, payPalId).deliverTo(callback)

    fun loadReceivedGifts(page: String, limit: String, callback: ApiCallback): Disposable =
        apiService.getReceivedGifts(page, limit).deliverTo(callback)
}
