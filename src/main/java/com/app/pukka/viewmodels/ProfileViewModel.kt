/*
 * Runs three requests (the MYFILTERS filter list, the profile, and an upload by file name) and
 * publishes their results through LiveData. Each request method builds an anonymous ApiCallback
 * and wraps it in a ResponseObserver. It then subscribes the Retrofit call on the io scheduler
 * with delivery on the main thread, and keeps the observer in disposables. Every callback clears
 * isLoading. On a successful status with a body it casts the body and updates state; on an expired
 * session it sets sessionExpired; otherwise it posts the server message. Exceptions and transport
 * errors post no_internet or retrofit_failure.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.AllFilter
import com.app.pukka.repository.models.AllFiltersResponseModel
import com.app.pukka.repository.models.PojoUserLogin
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.Token
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.IOException

class ProfileViewModel(application: Application) : BaseViewModel(application) {
    /**
     * lazy takes the factory object as its initializer, so the interactor is built on first read
     * and that instance is reused afterwards.
     */
    val interactor by lazy(FiltersInteractorFactory)
    val loginSuccess = MutableLiveData<Boolean>()
    val allFilters = MutableLiveData<List<AllFilter>>()
    val filterSaved = MutableLiveData<Boolean>()

    fun loadAllFilters(showLoader: Boolean){
        // showLoader only turns the loader on. Every callback path turns it off regardless, so a
        // call with false still clears a loader that another request set.
        if (showLoader)
            isLoading.value = true
        val filterInteractor = interactor
        val subscriber = object : ApiCallback {
            override fun onSuccess(apiResponse: Response<*>) {
                try {
                    isLoading.value = false
                    val networkResponse = d.A(apiResponse.raw().code)
                    if (networkResponse.isSuccess && apiResponse.body() != null) {
                        // The body is cast without a check. A body of another type, or a null
                        // allFilters hitting the !!, throws, and the catch reports
                        // retrofit_failure instead of publishing a list.
                        val filtersResponseModel = apiResponse.body() as AllFiltersResponseModel
                        allFilters.value = filtersResponseModel.data.allFilters!!
                    }
                    else if (networkResponse.isSessionExpired)
                        sessionExpired.value = true
                    else {
                        val message = d.T(apiResponse.errorBody()!!)
                        // postValue delivers on the main thread later. If several posts land
                        // before it runs, only the last one reaches observers.
                        errorMessage.postValue(RetrofitErrorMessage(null, message))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    // Only an IOException maps to no_internet; failed casts, null assertions and
                    // anything else thrown above map to retrofit_failure.
                    val error = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                    errorMessage.postValue(RetrofitErrorMessage(error, null))
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                isLoading.value = false
                val errorType = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                errorMessage.postValue(RetrofitErrorMessage(errorType, null))
            }
        }
        val observer = ResponseObserver(subscriber)
        // The argument selects the filter set; UserViewModel asks the same endpoint for
        // SEEKINGFILTERS.
        RetrofitClient.apiService!!.getFilters("MYFILTERS")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        // Keeping the observer in disposables lets it be disposed together with the view model's
        // other requests.
        disposables.add(observer)
    }

    fun refreshToken(showLoader: Boolean){
        if (showLoader)
            isLoading.value = true
        val filterInteractor = interactor
        val subscriber = object : ApiCallback {
            override fun onSuccess(apiResponse: Response<*>) {
                try {
                    isLoading.value = false
                    val networkResponse = d.A(apiResponse.raw().code)
                    if (networkResponse.isSuccess && apiResponse.body() != null) {
                        val loginModel = apiResponse.body() as PojoUserLogin
                        Token()
                        // The token already stored in preferences is copied into the profile reply
                        // before saving, so the saved user keeps its existing token. A null
                        // getUserData() throws here and lands in the catch, so loginSuccess is not
                        // raised.
                        loginModel.data.token = preferences.getUserData()!!.token
                        preferences.saveUserData(true, loginModel.data)
                        loginSuccess.value = true
                    }
                    else if (networkResponse.isSessionExpired)
                        sessionExpired.value = true
                    else {
                        val message = d.T(apiResponse.errorBody()!!)
                        errorMessage.postValue(RetrofitErrorMessage(null, message))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    val error = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                    errorMessage.postValue(RetrofitErrorMessage(error, null))
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                isLoading.value = false
                val errorType = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                errorMessage.postValue(RetrofitErrorMessage(errorType, null))
            }
        }
        val observer = ResponseObserver(subscriber)
        RetrofitClient.apiService!!.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Does not turn the loader on itself, so isLoading stays as the caller set it until a callback
     * path clears it. Only the name is sent to uploadSelfie, and a successful reply sets
     * filterSaved.
     */
    fun saveFilter(fileName: String){
        val filterInteractor = interactor
        val subscriber = object : ApiCallback {
            override fun onSuccess(apiResponse: Response<*>) {
                try {
                    isLoading.value = false
                    val networkResponse = d.A(apiResponse.raw().code)
                    if (networkResponse.isSuccess && apiResponse.body() != null) {
                        val apiStatusModel = apiResponse.body() as SimpleSuccessResponse
                        filterSaved.value = true
                    }
                    else if (networkResponse.isSessionExpired)
                        sessionExpired.value = true
                    else {
                        val message = d.T(apiResponse.errorBody()!!)
                        errorMessage.postValue(RetrofitErrorMessage(null, message))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    val error = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                    errorMessage.postValue(RetrofitErrorMessage(error, null))
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                isLoading.value = false
                val errorType = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                errorMessage.postValue(RetrofitErrorMessage(errorType, null))
            }
        }
        val observer = ResponseObserver(subscriber)
        RetrofitClient.apiService!!.uploadSelfie(fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposables.add(observer)
    }

    /** Shows a failure that happened outside a request, such as a failed upload. */
    fun setError(message: String) {
        // Sets the value synchronously, so this must run on the main thread. The other field of
        // RetrofitErrorMessage keeps its default.
        errorMessage.value = RetrofitErrorMessage(errorMessage = message)
    }
}
