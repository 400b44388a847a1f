package com.app.pukka.viewmodels

import android.app.Application
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ApiInteractor
import com.app.pukka.repository.models.Android
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.repository.models.PojoUserLogin
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.ApiService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * The FCM token is requested as soon as the view model is created, and registerUser sends it.
 */
class InstagramViewModel(application: Application) : BaseViewModel(application) {

    val instagramCode = MutableLiveData<InstagramCodeResponseModel>()

    val filterData = MutableLiveData<FilterData>()

    val interactor by lazy { ApiInteractor() }

    val androidData = MutableLiveData<Android>()

    val codeRequestSuccess = MutableLiveData<Boolean>()

    val loginSuccess = MutableLiveData<Boolean>()

    /**
     * Empty until the FCM token task succeeds. registerUser reads it at call time, so a call made
     * before then sends an empty token.
     */
    var deviceToken = ""

    /**
     * The Retrofit instance is built on first access to RetrofitHolder and is shared by every
     * InstagramViewModel.
     */
    private object RetrofitHolder {

        val retrofit: Retrofit = Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .build()
            )
            .baseUrl("https://api.instagram.com")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()

    }

    fun fetchData() {

        isLoading.value=true

        disposables.add(interactor.fetchData(
            MyDetailFilterCallback(
                this
            )
        ))

    }

    fun registerUser(signInType : String?, id : String, name : String, email : String) {

        isLoading.value = true

        disposables.add(interactor.registerUser(object : ApiCallback {

            override fun onSuccess(response: Response<*>) {

                this@InstagramViewModel.run {

                    try {

                        isLoading.value = false

                        if (androidx.camera.core.impl.utils.d.A(response.code()).isSuccess()) {

                            if (response.body() != null) {

                                val model = response.body() as PojoUserLogin

                                // The first argument always equals
                                // model.data.user.isProfileUpdated.
                                if (model.data.user.isProfileUpdated) {
                                    preferences.saveUserData(true, model.data)
                                } else {
                                    preferences.saveUserData(false, model.data)
                                }

                                loginSuccess.value = true;
                                return
                            }

                        }

                        // There is no session-expired check here. Every non-success status, and a
                        // success with a null body, is reported from errorBody(), and a null
                        // errorBody is reported as retrofit_failure.
                        errorMessage.postValue(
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
                this@InstagramViewModel.run {
                    isLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (t is IOException) R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }

        }, deviceToken, signInType, id, name, email))

    }

    fun requestInstagramCode(
        clientId: String?,
        clientSecret: String?,
        grantType: String?,
        redirectUri: String?,
        code: String?
    ) {
        isLoading.value = true
        val call = (RetrofitHolder.retrofit.b() as ApiService)
            .getInstagramAccessToken(clientId, clientSecret, grantType, redirectUri, code)

        // The call is built now but enqueued 2000 ms later. Handler() binds to the calling
        // thread's Looper, so this must run on a thread that has one.
        Handler().postDelayed(
            {
                call.enqueue(
                    InstagramCodeCallback(this)
                )
            },
            2000L
        )
    }

    /**
     * instagramCode is set only for a successful status. It may be set to null when the body is
     * empty.
     */
    class InstagramCodeCallback(private val viewModel: InstagramViewModel) :
        Callback<InstagramCodeResponseModel> {

        override fun onFailure(call: Call<InstagramCodeResponseModel>, t: Throwable) {
            viewModel.run {
                isLoading.value = false
            }
        }

        override fun onResponse(
            call: Call<InstagramCodeResponseModel>,
            response: Response<InstagramCodeResponseModel>
        ) {
            if (response.isSuccessful) {
                viewModel.run {
                    isLoading.value = false
                    instagramCode.value = response.body()
                }
            }
        }
    }

    init {

        // The token arrives asynchronously, and FirebaseCallbacks.onComplete writes it into
        // deviceToken.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(FirebaseCallbacks(this))

    }

}
