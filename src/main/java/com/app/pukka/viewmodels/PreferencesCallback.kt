/*
 * ApiCallback for SettingsViewModel that, on a successful response with a body, clears the stored
 * preferences except the user name and then sets preferencesSaved. Other responses raise
 * sessionExpired or post the error body's text. Thrown exceptions and transport failures post
 * no_internet for IOException and retrofit_failure otherwise.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class PreferencesCallback(private val viewModel: SettingsViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        viewModel.run {

            try{

                isLoading.value = false

                val networkResponse: PojoNetworkResponse =
                    androidx.camera.core.impl.utils.d.A(response.code())

                if (networkResponse.isSuccess) {

                    if (response.body() != null) {
                        val model = response.body() as SimpleSuccessResponse

                        // The name is read before clearAll so that it can be written back
                        // afterwards under the "user_name" key.
                        val userName = preferences.userName

                        preferences.clearAll()

                        // The first apply is Kotlin's scope function that adds the entry; the
                        // trailing apply() is the editor's own and writes it.
                        preferences.editor
                            .apply {
                                putString("user_name",userName)
                            }
                            .apply()

                        // Set only after the preferences have been rewritten, so observers react
                        // to the finished state.
                        preferencesSaved.value=true

                        return
                    }

                }

                // Reached on any non-success code or a success without a body.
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
