/*
 * Gives view models a common base: shared LiveData channels for loading, refreshing, session
 * expiry, errors, messages and validation failures, plus preferences and a disposable container.
 * Subclasses and callbacks write to these LiveData fields and the UI observes them. The
 * preferences and the CompositeDisposable are each created on first access and then reused for the
 * life of the view model. ValidationError ties each validation failure to a string resource that
 * the UI can show.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.preferences.AppPreferences
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built on first read through preferences, using the application context that AndroidViewModel
     * holds, so a view model that never reads preferences never creates it.
     */
    private val appPreferences: AppPreferences by lazy { AppPreferences(getApplication()) }
    /**
     * lazy calls DisposableFactory.invoke once, on the first read of disposables, and later reads
     * return that same CompositeDisposable.
     */
    private val compositeDisposable: CompositeDisposable by lazy(DisposableFactory)

    val isLoading = MutableLiveData<Boolean>()

    init {
        // Created but never kept
        MutableLiveData<Boolean>()
    }

    val refreshing = MutableLiveData<Boolean>()
    val sessionExpired = MutableLiveData<Boolean>()
    val apiError = MutableLiveData<RetrofitErrorMessage>()
    /**
     * Callbacks post here either a resource id for no internet or generic failure, or text taken
     * from the response's error body.
     */
    val errorMessage = MutableLiveData<RetrofitErrorMessage>()
    val message = MutableLiveData<String>()
    val validationError = MutableLiveData<ValidationError>()

    val disposables: CompositeDisposable
        get() = compositeDisposable

    val preferences: AppPreferences
        get() = appPreferences
    /** A list has arrived: the loading and refreshing indicators end. */
    fun onDataLoaded() {
        isLoading.value = false
        refreshing.value = false
    }

    /**
     * Flips isPremium on the stored user and writes the whole record back. Stored user data must
     * exist, because the !! throws a NullPointerException when preferences.userData is null.
     */
    fun updatePremiumStatus(status: Boolean) {
        val userData = preferences.userData
        userData!!.user.isPremium = status
        appPreferences.saveUserData(true, userData)
    }

    /**
     * Each constant carries a string resource id, read through errorResource, so a view can turn a
     * posted failure into localized text.
     */
    enum class ValidationError(private val resourceId: Int) {
        EMPTY_COUNTRY_CODE(R.string.empty_country_code),
        EMPTY_PHONE_NUMBER(R.string.empty_phone_number),
        IMAGE_LOADING_ERROR(R.string.st_media_not_uploaded_please_try_again),
        INVALID_PHONE_NUMBER(R.string.invalid_phone_number),
        EMPTY_OTP(R.string.empty_otp),
        EMPTY_REPORT_OPTION(R.string.empty_report_option),
        EMPTY_REPORT_DESCRIPTION(R.string.empty_report_description),
        EMPTY_PHOTO(R.string.empty_photo),
        EMPTY_FIRST_NAME(R.string.empty_first_name),
        EMPTY_NAME(R.string.empty_name),
        EMPTY_DISPLAY_NAME(R.string.empty_display_name),
        EMPTY_BUY_COIN(R.string.empty_empty_buy_coin),
        EMPTY_LAST_NAME(R.string.empty_last_name),
        EMPTY_EMAIL(R.string.empty_email),
        EMPTY_EVENT_TITLE(R.string.empty_event_title),
        EMPTY_EVENT_DESCRIPTION(R.string.empty_event_description),
        EMPTY_EVENT_CITY(R.string.empty_event_city),
        EMPTY_EVENT_VENUE(R.string.empty_event_venue),
        EMPTY_EVENT_ADDRESS(R.string.empty_event_address),
        EMPTY_EVENT_START_DATE(R.string.empty_event_start_date),
        EMPTY_EVENT_END_DATE(R.string.empty_event_end_date),
        EMPTY_EVENT_START_TIME(R.string.empty_event_start_time),
        EMPTY_EVENT_END_TIME(R.string.empty_event_end_time),
        EMPTY_EVENT_IMAGES(R.string.empty_event_images),
        EMPTY_GROUP_NAME(R.string.empty_group_name),
        EMPTY_GROUP_IMAGE(R.string.empty_group_image),
        EMPTY_GROUP_USERS(R.string.empty_group_users),
        EMPTY_INVALID_INSTA_LINK(R.string.empty_invalid_insta_link),
        EMPTY_INVALID_WEB_LINK(R.string.empty_invalid_web_link),
        INVALID_EMAIL(R.string.invalid_email),
        EMPTY_DOB(R.string.empty_dob),
        INVALID_DOB(R.string.invalid_dob),
        INVALID_AGE(R.string.invalid_age),
        AGREE_TERMS(R.string.accept_terms_and_privacy_policy),
        EMPTY_LOCATION(R.string.empty_location),
        INVALID_NUMBER_OF_PHOTOS(R.string.invalid_number_of_photos),
        EMPTY_NAME_MEANING(R.string.empty_name_meaning),
        EMPTY_NAME_STORY(R.string.empty_name_story),
        INVALID_HEIGHT(R.string.invalid_height),
        INVALID_ETHNICITY(R.string.invalid_ethnicity),
        EMPTY_STREAM_DESCRIPTION(R.string.empty_description),
        EMPTY_COINS(R.string.st_empty_coins),

        INVALID_GEMS(R.string.st_invalid_gems)

        ;

        val errorResource: Int
            get() = resourceId
    }

    /**
     * Serves as the initializer for the lazy disposable container. Each invoke returns a new,
     * empty CompositeDisposable, but lazy calls it only once.
     */
    internal object DisposableFactory : Function0<CompositeDisposable> {

        override fun invoke(): CompositeDisposable {
            return CompositeDisposable()
        }

    }

}
