package com.app.pukka.repository.interactors

import com.app.pukka.repository.models.MyDetailRequestModel
import com.app.pukka.repository.models.RegisterDataModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.disposables.Disposable

/**
 * Sign-in and app-level requests.
 */
class ApiInteractor {
    private val apiService get() = RetrofitClient.apiService

    /** The user's own filters and the filters they seek. */
    fun fetchData(callback: ApiCallback): Disposable = apiService.getTwoFilters().deliverTo(callback)

    /** Signs in with a social account; signInType names the provider. */
    fun registerUser(
        callback: ApiCallback,
        deviceToken: String,
        signInType: String?,
        id: String,
        name: String,
        email: String
    ): Disposable =
        apiService.loginWithSocial(signInType, id, name, email, deviceToken, DEVICE_TYPE).deliverTo(callback)

    /** Phone login: sends the OTP to the number (country code + number). */
    fun login(phone: String, deviceToken: String, callback: ApiCallback): Disposable =
        apiService.login(phone, deviceToken, DEVICE_TYPE).deliverTo(callback)

    fun signup(data: RegisterDataModel, deviceToken: String, callback: ApiCallback): Disposable =
        apiService.signupWithEmail(
            data.name, data.lastName, data.email, data.number, data.countryCode, data.dob,
            deviceToken, data.termsConditions, DEVICE_TYPE
        ).deliverTo(callback)

    fun verifyOtp(otp: String, callback: ApiCallback): Disposable = apiService.verifyOtp(otp).deliverTo(callback)

    fun resendOtp(email: String, callback: ApiCallback): Disposable = apiService.resendOtp(email).deliverTo(callback)

    fun editMyDetail(requestModel: MyDetailRequestModel, callback: ApiCallback): Disposable =
        apiService.editMyDetail(requestModel).deliverTo(callback)

    fun getApplicationVersion(callback: ApiCallback): Disposable = apiService.getAppVersion().deliverTo(callback)

    companion object {
        const val DEVICE_TYPE = "android"
    }
}
