/*
 * View model holding an AccountInteractor and a preferencesSaved flag for three account actions:
 * saving eight boolean settings, logging out and deleting the account. Each action sets isLoading
 * to true, passes a callback to the interactor and keeps the returned handle in disposables.
 * Settings responses are handled by an inline ApiCallback, logout by PreferencesCallback and
 * deletion by ClearCartCallback.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.interactors.AccountInteractor
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.R
import retrofit2.Response
import java.io.IOException

class SettingsViewModel(application: Application) : BaseViewModel(application) {

    val interactor by lazy { AccountInteractor() }

    val preferencesSaved = MutableLiveData<Boolean>()

    /**
     * The eight flags go to the interactor positionally, in this order, after the callback.
     */
    fun updateSettings(
        settings1: Boolean,
        settings2: Boolean,
        settings3: Boolean,
        settings4: Boolean,
        settings5: Boolean,
        settings6: Boolean,
        settings7: Boolean,
        settings8: Boolean
    ) {

        isLoading.value = true

        disposables.add(interactor.updateSettings(object : ApiCallback {

            // On a success with a body the callback just returns after clearing isLoading, and no
            // LiveData reports that the settings were saved.
            override fun onSuccess(response: Response<*>) {

                this@SettingsViewModel.run {

                    try {

                        // isLoading is set with value, so this callback must run on the main
                        // thread or LiveData throws.
                        isLoading.value = false

                        val networkResponse: PojoNetworkResponse =
                            androidx.camera.core.impl.utils.d.A(response.code())

                        if (networkResponse.isSuccess) {

                            if (response.body() != null) {
                                val model = response.body() as SimpleSuccessResponse
                                return
                            }

                        }

                        // Non-success codes and successes without a body reach this branch.
                        if (networkResponse.isSessionExpired) sessionExpired.value = true

                        else errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                            )
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                        isLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                if (e is IOException) R.string.no_internet
                                else R.string.retrofit_failure
                            )
                        )
                    }

                }

            }

            // IOException shows no_internet; every other throwable shows retrofit_failure.
            override fun onError(t: Throwable) {
                t.printStackTrace()
                this@SettingsViewModel.run {
                    isLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (t is IOException) R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }

        }, settings1, settings2, settings3, settings4, settings5, settings6, settings7, settings8))

    }



    /** Logs out; the stored data is cleared (the user name kept) and preferencesSaved reports it. */
    fun logout() {
        isLoading.value = true
        disposables.add(interactor.logout(PreferencesCallback(this)))
    }

    /** Deletes the account; everything stored is cleared and preferencesSaved reports it. */
    fun deleteAccount() {
        isLoading.value = true
        disposables.add(interactor.deleteAccount(ClearCartCallback(this)))
    }
}
