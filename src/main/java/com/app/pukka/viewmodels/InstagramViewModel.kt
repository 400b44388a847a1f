/*
 * View model for login by phone number, user registration, sign-up, OTP checks, profile submission
 * and an Instagram token exchange. Most requests set isLoading, pass a callback to the
 * ApiInteractor and keep the returned handle in disposables; the callbacks then clear isLoading
 * and publish either a LiveData result or an errorMessage. The Firebase messaging token is
 * requested in init and lands in deviceToken later through FirebaseCallbacks, and registerUser,
 * checkEmail and register read it at call time. The Instagram exchange does not go through the
 * interactor: it uses its own Retrofit instance and is enqueued after a fixed delay.
 */
package com.app.pukka.viewmodels

import android.app.Application
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ApiInteractor
import com.app.pukka.repository.models.Android
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.MyDetailRequestModel
import com.app.pukka.repository.models.MyFilter
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.RegisterDataModel
import com.app.pukka.repository.models.SeekingFilter
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.repository.models.PojoUserLogin
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.ApiService
import com.app.pukka.utils.GeneralFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class InstagramViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the body of a 2xx token-exchange response, which can be null if that response had no
     * body.
     */
    val instagramCode = MutableLiveData<InstagramCodeResponseModel>()

    val filterData = MutableLiveData<FilterData>()

    val interactor by lazy { ApiInteractor() }

    val androidData = MutableLiveData<Android>()

    val codeRequestSuccess = MutableLiveData<Boolean>()

    /**
     * Set to true only by registerUser, after the returned user has been saved to preferences.
     */
    val loginSuccess = MutableLiveData<Boolean>()

    /**
     * Written by FirebaseCallbacks when the token task started in init succeeds, so a request made
     * before that moment sends the initial value.
     */
    var deviceToken = ""

    /**
     * A Kotlin object is initialized on first access, so this Retrofit instance is built the first
     * time requestInstagramCode runs and is then shared by every InstagramViewModel.
     */
    private object RetrofitHolder {

        /**
         * The default is non-null, so the !! cannot throw; a configured URL that has a path must
         * end in '/', or Retrofit's baseUrl rejects it when the holder is first touched.
         */
        val retrofit: Retrofit = Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .build()
            )
            // The token exchange goes to pukka.api.url when that is set.
            .baseUrl(System.getProperty("pukka.api.url", "https://api.instagram.com")!!)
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

    /**
     * On a 2xx response with a body the user is saved and loginSuccess fires; otherwise
     * errorMessage gets the server's error text, or a connectivity or generic failure string.
     */
    fun registerUser(signInType : String?, id : String, name : String, email : String) {

        isLoading.value = true

        disposables.add(interactor.registerUser(object : ApiCallback {

            // isLoading is written with value, which LiveData allows only on the main thread, so
            // this callback must run there; errorMessage uses postValue, which delivers on a later
            // main-thread pass.
            override fun onSuccess(response: Response<*>) {

                this@InstagramViewModel.run {

                    try {

                        isLoading.value = false

                        // isSuccess on the result for this status code picks the path: a success
                        // with a body returns early, and anything else goes to the error report
                        // below.
                        if (androidx.camera.core.impl.utils.d.A(response.code()).isSuccess) {

                            if (response.body() != null) {

                                val model = response.body() as PojoUserLogin

                                // Both branches pass the user's isProfileUpdated flag as the first
                                // argument, so the stored data records that flag.
                                if (model.data.user.isProfileUpdated) {
                                    preferences.saveUserData(true, model.data)
                                } else {
                                    preferences.saveUserData(false, model.data)
                                }

                                loginSuccess.value = true;
                                return
                            }

                        }

                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                            )
                        )

                    } catch (e: Exception) {
                        // An IOException maps to no_internet; any other exception, such as a
                        // failed cast or !!, maps to retrofit_failure.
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

            // Transport failures get the same IOException test as the catch above.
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

    /**
     * Phone login: country code and number are checked, then auth/login sends the OTP to
     * countryCode + number; the user it answers is stored and codeRequestSuccess opens the OTP
     * screen.
     */
    fun checkEmail(data: RegisterDataModel) {
        // The first failing check wins and only that error is published; for example countryCode
        // "+44" with number "12345" has five digits and yields INVALID_PHONE_NUMBER.
        when {
            data.countryCode.isBlank() -> validationError.value = ValidationError.EMPTY_COUNTRY_CODE
            data.number.isBlank() -> validationError.value = ValidationError.EMPTY_PHONE_NUMBER
            !isValidPhoneNumber(data.number) -> validationError.value = ValidationError.INVALID_PHONE_NUMBER
            else -> {
                isLoading.value = true
                // The number sent is a plain concatenation, so "+44" and "123456" become
                // "+44123456".
                disposables.add(
                    interactor.login(data.countryCode + data.number, deviceToken, LoginCallback(this))
                )
            }
        }
    }

    /**
     * Sign-up: every field is checked in form order, then auth/signupWithEmail creates the user,
     * who is stored, and codeRequestSuccess opens the OTP screen.
     */
    fun register(data: RegisterDataModel) {
        // Checks stop at the first failure, so a form with an empty name and a bad email reports
        // only EMPTY_FIRST_NAME; nothing is sent until every check passes.
        when {
            data.name.isBlank() -> validationError.value = ValidationError.EMPTY_FIRST_NAME
            data.lastName.isBlank() -> validationError.value = ValidationError.EMPTY_LAST_NAME
            data.email.isBlank() -> validationError.value = ValidationError.EMPTY_EMAIL
            !GeneralFunctions.isValidEmail(data.email) -> validationError.value = ValidationError.INVALID_EMAIL
            data.countryCode.isBlank() -> validationError.value = ValidationError.EMPTY_COUNTRY_CODE
            data.number.isBlank() -> validationError.value = ValidationError.EMPTY_PHONE_NUMBER
            !isValidPhoneNumber(data.number) -> validationError.value = ValidationError.INVALID_PHONE_NUMBER
            data.dob.isBlank() -> validationError.value = ValidationError.EMPTY_DOB
            !data.termsConditions -> validationError.value = ValidationError.AGREE_TERMS
            else -> {
                isLoading.value = true
                disposables.add(interactor.signup(data, deviceToken, LoginCallback2(this)))
            }
        }
    }

    /** Checks the OTP; codeRequestSuccess reports it accepted. */
    fun verifyOtp(otp: String) {
        // isBlank treats whitespace-only input as empty, so "  " fails here and no request is
        // made.
        if (otp.isBlank()) {
            validationError.value = ValidationError.EMPTY_OTP
            return
        }
        isLoading.value = true
        disposables.add(interactor.verifyOtp(otp, ActionCallback(this)))
    }

    /** Sends the OTP again; the server's answer is shown as a message. */
    fun resendOtp(email: String) {
        isLoading.value = true
        // Unlike registerUser, loading is cleared before the try, and no session-expiry check is
        // made.
        disposables.add(interactor.resendOtp(email, object : ApiCallback {
            override fun onSuccess(response: Response<*>) {
                isLoading.value = false
                try {
                    val pojo = androidx.camera.core.impl.utils.d.A(response.code())
                    val body = response.body()
                    if (pojo.isSuccess && body != null) {
                        // A body of another type than SimpleSuccessResponse makes this cast throw,
                        // which ends in retrofit_failure.
                        message.value = (body as SimpleSuccessResponse).message
                    } else {
                        errorMessage.postValue(
                            RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!))
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    errorMessage.postValue(
                        RetrofitErrorMessage(if (e is IOException) R.string.no_internet else R.string.retrofit_failure)
                    )
                }
            }

            override fun onError(t: Throwable) {
                t.printStackTrace()
                isLoading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(if (t is IOException) R.string.no_internet else R.string.retrofit_failure)
                )
            }
        }))
    }

    /**
     * Saves the new profile: uploaded photos (file names), display name, date of birth, the user's
     * own filters (genders) and the ones they seek, each with its selected options. The stored
     * user is replaced and codeRequestSuccess reports it done.
     */
    fun submitProfile(
        images: ArrayList<String>,
        nsfwImages: ArrayList<NsfwImages>,
        displayName: String,
        genders: List<Filter>,
        seeking: List<Filter>,
        dob: String
    ) {
        // Each Filter becomes a request filter carrying a fresh copy of its selected options, with
        // a null list turned into an empty one, so later changes to the source lists do not reach
        // the request.
        val myFilters = genders.map {
            MyFilter(it._id, it.filterName, ArrayList(it.selectedOptions ?: arrayListOf()), order = it.order)
        }
        // The same ArrayList instance goes both into the request and to FilteredLoginCallback.
        val seekingFilters = ArrayList(seeking.map {
            SeekingFilter(it._id, it.filterName, ArrayList(it.selectedOptions ?: arrayListOf()), order = it.order)
        })
        isLoading.value = true
        disposables.add(
            interactor.editMyDetail(
                MyDetailRequestModel(images, nsfwImages, displayName, myFilters, seekingFilters, dob = dob),
                FilteredLoginCallback(this, seekingFilters)
            )
        )
    }

    /** The app version check; a newer required version comes back in androidData. */
    fun getApplicationVersion() {
        disposables.add(interactor.getApplicationVersion(AppVersionCallback(this)))
    }

    /**
     * Digits only, 6 to 15 characters: "123456" passes, while "12345", "12 3456" and anything with
     * a leading '+' fail; isDigit also accepts non-ASCII Unicode digits.
     */
    private fun isValidPhoneNumber(number: String) = number.length in 6..15 && number.all { it.isDigit() }

    fun requestInstagramCode(
        clientId: String?,
        clientSecret: String?,
        grantType: String?,
        redirectUri: String?,
        code: String?
    ) {
        isLoading.value = true
        // The call is built at once but only enqueued after the delay below.
        val call = RetrofitHolder.retrofit.create(ApiService::class.java)
            .getInstagramAccessToken(clientId, clientSecret, grantType, redirectUri, code)

        // Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread; the exchange starts 2000 ms later.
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
     * Retrofit on Android delivers these callbacks on the main thread, so writing isLoading with
     * value is allowed here.
     */
    class InstagramCodeCallback(private val viewModel: InstagramViewModel) :
        Callback<InstagramCodeResponseModel> {

        override fun onFailure(call: Call<InstagramCodeResponseModel>, t: Throwable) {
            t.printStackTrace()
            viewModel.run {
                isLoading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(if (t is IOException) R.string.no_internet else R.string.retrofit_failure)
                )
            }
        }

        override fun onResponse(
            call: Call<InstagramCodeResponseModel>,
            response: Response<InstagramCodeResponseModel>
        ) {
            // Only a 2xx response is handled, and its body, possibly null, is published to
            // instagramCode.
            if (response.isSuccessful) {
                viewModel.run {
                    isLoading.value = false
                    instagramCode.value = response.body()
                }
            }
        }
    }

    /**
     * The token request starts when the view model is created, and its result reaches deviceToken
     * asynchronously.
     */
    init {

        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(FirebaseCallbacks(this))

    }

}
