/*
 * Backs the seeking-filter screens. It loads the SEEKINGFILTERS set, saves or clears the user's
 * seeking filters, sets the online status and fetches notifications, and exposes the results
 * through LiveData. Three of these requests wrap an ApiCallback in a ResponseObserver, subscribe
 * the Retrofit call on the io scheduler, observe it on the main thread, and keep the observer in
 * disposables. Saving and clearing instead pass FilterApplyCallback and FilterResetCallback to
 * deliverTo. A successful clear calls loadSeekingFilters again. Notifications are stored in
 * notificationData and also broadcast locally under the intentDashboard action.
 */
package com.app.pukka.viewmodels

import android.app.Application
import android.content.Intent
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.interactors.deliverTo
import com.app.pukka.repository.models.Age
import com.app.pukka.repository.models.AllFilter
import com.app.pukka.repository.models.AllFiltersResponseModel
import com.app.pukka.repository.models.ApplySeekingRequestModel
import com.app.pukka.repository.models.Distance
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.FiltersData
import com.app.pukka.repository.models.MyFilter
import com.app.pukka.repository.models.NotificationData
import com.app.pukka.repository.models.NotificationResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SeekingHeight
import com.app.pukka.repository.models.SeekingWeigth
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.repository.networkrequests.RetrofitClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.IOException

class UserViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built by the factory object on first read and reused afterwards.
     */
    val interactor by lazy(SeekingFiltersInteractorFactory)
    val filterData = MutableLiveData<FilterData>()
    val filtersData = MutableLiveData<FiltersData>()
    val filtersLoaded = MutableLiveData<Boolean>()
    val filterCleared = MutableLiveData<Boolean>()
    val notificationData = MutableLiveData<NotificationData>()

    fun loadSeekingFilters(showLoader: Boolean){
        if (showLoader)
            isLoading.value = true
        val filterInteractor = interactor
        val subscriber = object : ApiCallback {
            override fun onSuccess(apiResponse: Response<*>) {
                // Here the loader is cleared before the try, so it goes off even if the parsing
                // below throws; the error branch clears it again.
                isLoading.value = false
                try {
                    val networkResponse = d.A(apiResponse.raw().code)
                    if (networkResponse.isSuccess && apiResponse.body() != null) {
                        val filtersResponseModel = apiResponse.body() as AllFiltersResponseModel
                        // setValue dispatches to active observers at once, so observers of
                        // filtersData run before the premium flag is updated and before
                        // preferences hold the new set.
                        filtersData.value = filtersResponseModel.data
                        updatePremiumStatus(filtersResponseModel.data.isPremium)
                        preferences.saveAllFilters(filtersResponseModel.data)
                    }
                    else if (networkResponse.isSessionExpired)
                        sessionExpired.value = true
                    else {
                        isLoading.value = false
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
        // Same endpoint as ProfileViewModel.loadAllFilters, asked for the SEEKINGFILTERS set. This
        // reply is published as data itself rather than data.allFilters.
        RetrofitClient.apiService!!.getFilters("SEEKINGFILTERS")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposables.add(observer)
    }

    fun loadNotifications(){
        // No loader is turned on here, though every callback path turns isLoading off.
        val filterInteractor = interactor
        val subscriber = object : ApiCallback {
            override fun onSuccess(apiResponse: Response<*>) {
                try {
                    isLoading.value = false
                    val networkResponse = d.A(apiResponse.raw().code)
                    if (networkResponse.isSuccess && apiResponse.body() != null) {
                        val notificationResponseModel = apiResponse.body() as NotificationResponseModel
                        notificationData.value = notificationResponseModel.data
                        // Receivers registered with LocalBroadcastManager for the intentDashboard
                        // action get broadCastType 1 and the notification data. putExtra accepts
                        // the data only because NotificationData is one of its supported types,
                        // such as Parcelable or Serializable.
                        LocalBroadcastManager.getInstance(getApplication<Application>()).sendBroadcast(Intent("intentDashboard").putExtra("broadCastType", 1).putExtra("notificationData", notificationResponseModel.data))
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
        RetrofitClient.apiService!!.getNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Sends only the online flag through setOnlineStatus. A successful reply changes no state
     * beyond clearing the loader, and failures are reported like the other requests.
     */
    fun applyFilter(online: Boolean){
        val filterInteractor = interactor
        val subscriber = object : ApiCallback {
            override fun onSuccess(apiResponse: Response<*>) {
                try {
                    isLoading.value = false
                    val networkResponse = d.A(apiResponse.raw().code)
                    if (networkResponse.isSuccess && apiResponse.body() != null) {
                        val apiStatusModel = apiResponse.body() as SimpleSuccessResponse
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
        // The call is built before the observer exists, but the request does not run until
        // subscribe.
        val onlineStatus = RetrofitClient.apiService!!.setOnlineStatus(online)
        val observer = ResponseObserver(subscriber)
        onlineStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Saves the filters the user seeks: age, distance, weight and height ranges, the three show
     * switches, and every free or category filter with options selected. filtersLoaded reports it
     * saved.
     */
    fun applyFilters(
        minAge: Int,
        maxAge: Int,
        maxDistance: Int,
        online: Boolean,
        verifiedUser: Boolean,
        profileVideos: Boolean,
        minWeight: Int,
        maxWeight: Int,
        minHeight: Int,
        maxHeight: Int,
        freeFilters: List<Filter>,
        categories: List<AllFilter>
    ) {
        val selected = ArrayList<MyFilter>()
        // A null filters list on a category or group counts as empty. Example: two free filters
        // plus one category with groups of three and one filters give six candidates. If two of
        // them have options selected, selected holds two MyFilter entries. Each entry gets its own
        // ArrayList copy of the options, so later edits to the Filter do not change the request.
        val allFilters = freeFilters + categories.flatMap { category ->
            category.filters.orEmpty().flatMap { it.filters.orEmpty() }
        }
        // Filters whose selectedOptions is null or empty are dropped, so the !! below only sees
        // lists already checked as non-empty.
        allFilters.filter { !it.selectedOptions.isNullOrEmpty() }.forEach {
            selected.add(MyFilter(it._id, it.filterName, ArrayList(it.selectedOptions!!), order = it.order))
        }
        // Arguments are positional, so their order (age, height, weight, filters, distance and the
        // three switches) must match ApplySeekingRequestModel's constructor. The distance minimum
        // is fixed at 0.
        val requestModel = ApplySeekingRequestModel(
            Age(minAge, maxAge),
            SeekingHeight(minHeight, maxHeight),
            SeekingWeigth(minWeight, maxWeight),
            selected,
            Distance(0, maxDistance),
            online,
            verifiedUser,
            profileVideos
        )
        isLoading.value = true
        // FilterApplyCallback is given the same values that went into the request, including the
        // selected list itself rather than a copy.
        val observer = ResponseObserver(
            FilterApplyCallback(
                this, minAge, maxAge, maxDistance, minWeight, maxWeight, minHeight, maxHeight,
                online, verifiedUser, profileVideos, selected
            )
        )
        RetrofitClient.apiService.setSeekingFilters(requestModel).deliverTo(observer)
        disposables.add(observer)
    }

    /** Clears the seeking filters; filterCleared reports it done. */
    fun clearFilters() {
        // FilterResetCallback turns this loader off on every path. On success it also reloads the
        // seeking filters without showing the loader again.
        isLoading.value = true
        disposables.add(RetrofitClient.apiService.clearFilters().deliverTo(FilterResetCallback(this)))
    }
}
