package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * Account requests: the user's settings, logging out and deleting the account.
 */
class AccountInteractor {
    private val apiService get() = RetrofitClient.apiService

    fun updateSettings(
        callback: ApiCallback,
        isScreenshotProtection: Boolean,
        isAudioProtection: Boolean,
        isVideoProtection: Boolean,
        isNsfwContent: Boolean,
        isLiveNotification: Boolean,
        isReceivedLikes: Boolean,
        isReceivedViews: Boolean,
        isSound: Boolean
    ): Disposable = apiService.updateSettings(
        isScreenshotProtection, isAudioProtection, isVideoProtection, isNsfwContent,
        isLiveNotification, isReceivedLikes, isReceivedViews, isSound
    ).deliverTo(callback)

    fun logout(callback: ApiCallback): Disposable = apiService.logout().deliverTo(callback)

    fun deleteAccount(callback: ApiCallback): Disposable = apiService.deleteAccount().deliverTo(callback)
}
