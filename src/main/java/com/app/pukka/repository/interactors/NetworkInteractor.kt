package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * The coin shop and gifts.
 */
class NetworkInteractor {
    private val apiService get() = RetrofitClient.apiService

    fun getCoins(callback: ApiCallback): Disposable = apiService.getCoins().deliverTo(callback)

    fun getGifts(callback: ApiCallback): Disposable = apiService.getGifts().deliverTo(callback)

    fun buyCoins(coinsId: String, callback: ApiCallback): Disposable =
        apiService.buyCoins(coinsId).deliverTo(callback)

    /** A gift sent in a chat, as a GIFT message to userId. */
    fun sendGiftMessage(giftId: String, userId: String, coins: Int, callback: ApiCallback): Disposable =
        apiService.sendGiftMessage(giftId, userId, coins, "GIFT", false).deliverTo(callback)

    /** A gift sent in a live stream. */
    fun sendGift(giftId: String, coins: Int, sessionId: String?, callback: ApiCallback): Disposable =
        apiService.sendGift(giftId, coins, sessionId).deliverTo(callback)
}
