/*
 * Drives the stories, favourites and nearby-users screens by turning UI calls into
 * StoriesInteractor requests and publishing the replies through LiveData fields. Each request
 * method raises a loader flag, adds the request's subscription to disposables, and hands the reply
 * to an ApiCallback. Its onSuccess splits the reply into success, expired session or server error,
 * and its onError maps an IOException to the no-internet text and anything else to the generic
 * failure text. usersList is shared: loadUsersList, fetchNearbyUsers and loadFavourites all write
 * it, so observers see whichever reply came last. Callbacks assign LiveData through value, which
 * LiveData only allows on the main thread.
 */
package com.app.pukka.viewmodels

import android.app.Application
import android.location.Address
import android.location.Geocoder
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.StoriesInteractor
import com.app.pukka.repository.models.GetFavouriteRequestModel
import com.app.pukka.repository.models.CreateStoryRequestModel
import com.app.pukka.repository.models.GetStoriesRequestModel
import com.app.pukka.repository.models.GetStoryResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.StorySingleData
import com.app.pukka.repository.models.model.FavouritesListResponseModel
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.util.Locale
import retrofit2.Response

class StoriesViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first use, so a view model that never sends a request never builds the
     * interactor.
     */
    private val interactor: StoriesInteractor by lazy {
        StoriesInteractor()
    }

    val loading = MutableLiveData<Boolean>()
    /**
     * Separate from loading and isLoading so the nearby-users lookup can show its own spinner;
     * only fetchNearbyUsers and its callbacks set it.
     */
    val locationLoading = MutableLiveData<Boolean>()
    /**
     * Holds the same list object as storiesCache, so a later loadStories clears and refills the
     * list that observers already received.
     */
    val storiesList = MutableLiveData<List<Stories>>()
    val emptyState = MutableLiveData<Boolean>()
    val usersList = MutableLiveData<List<UsersList>>()
    // The page (skip) that the last nearby answer in usersList belongs to.
    var usersPage = "0"
    val progressVisible = MutableLiveData<Boolean>()
    val dataLoaded = MutableLiveData<Boolean>()
    /**
     * Reused between loads instead of rebuilt; loadStories clears it before refilling, so it only
     * ever holds the latest page.
     */
    val storiesCache = ArrayList<Stories>()
    val singleStory = MutableLiveData<StorySingleData>()
    /**
     * Set to true after a favourite update or a story reply succeeds; failures never set it to
     * false, they only post errorMessage.
     */
    val actionDone = MutableLiveData<Boolean>()

    fun updateFavourite(status: Int, userId: String) {
        // Cleared at the start of onSuccess and in onError, so the spinner stops whatever the
        // outcome.
        loading.value = true
        disposables.add(
            interactor.updateFavourite(
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        loading.value = false
                        try {
                            // Only the HTTP status decides the outcome here; the body of a
                            // successful reply is never read.
                            val pojoNetworkResponse = d.A(response.code())
                            if (pojoNetworkResponse.isSuccess) {
                                actionDone.value = true
                            } else if (pojoNetworkResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                // errorBody()!! throws on a missing error body; the catch below
                                // then reports the generic failure, because the thrown error is
                                // not an IOException.
                                errorMessage.postValue(
                                    RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!))
                                )
                            }
                        } catch (exption: Exception) {
                            exption.printStackTrace()
                            // postValue delivers later than the value assignments above, so
                            // observers see loading cleared before the error arrives.
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId = if (exption is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        loading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                },
                userId,
                status
            )
        )
    }

    fun loadUsersList(showProgress: Boolean) {
        if (showProgress) {
            // showProgress only controls the full-screen loader; the pull-to-refresh flag is
            // raised on every call.
            isLoading.value = true
        }
        refreshing.value = true
        disposables.add(
            interactor.fetchFavouritesList(
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        isLoading.value = false
                        refreshing.value = false
                        try {
                            val pojoNetworkResponse = d.A(response.code())
                            val body = response.body()
                            // A successful status with an empty body is handled like a failure, so
                            // it takes the session or error-body branch instead of reaching the
                            // cast below.
                            if (!pojoNetworkResponse.isSuccess || body == null) {
                                if (pojoNetworkResponse.isSessionExpired) {
                                    sessionExpired.value = true
                                } else {
                                    errorMessage.postValue(
                                        RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!))
                                    )
                                }
                                return
                            }
                            // The unchecked cast assumes the interactor answers this request with
                            // a FavouritesListResponseModel; any other type throws into the catch
                            // below.
                            val model = body as FavouritesListResponseModel
                            usersList.value = model.data.users
                            if (model.data.users.isEmpty()) {
                                // An empty list posts the "no favourites" text, while a non-empty
                                // one posts a message with a null resource id, which clears any
                                // earlier empty-state text.
                                apiError.postValue(RetrofitErrorMessage(errorResId = R.string.st_no_fav_found))
                            } else {
                                apiError.postValue(RetrofitErrorMessage(errorResId = null))
                            }
                        } catch (exption: Exception) {
                            exption.printStackTrace()
                            // Both flags are reset again because the exception may be thrown
                            // before or after the resets at the top of onSuccess.
                            isLoading.value = false
                            refreshing.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId = if (exption is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        isLoading.value = false
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                }
            )
        )
    }

    fun fetchNearbyUsers(lat: String, lng: String, skip: String, showProgress: Boolean) {
        // The spinner follows showProgress exactly, so a silent call also hides a spinner left
        // over from an earlier request.
        locationLoading.value = showProgress
        // Both strings must be numeric; for example "12.5" parses, but a blank or non-numeric
        // value throws NumberFormatException before any request is sent.
        val latitude = lat.toDouble()
        val longitude = lng.toDouble()
        // Null when ApplicationGlobal.instance is null; geocoder?. then yields null addresses, and
        // the country code becomes null.
        val geocoder = ApplicationGlobal.instance?.let { Geocoder(it, Locale.getDefault()) }
        // Country of the given coordinates, empty when the lookup fails
        val countryCode: String? = try {
            // Asks for at most one address and uses only its country code; a lookup that returns
            // nothing also gives null.
            val addresses: List<Address>? = geocoder?.getFromLocation(latitude, longitude, 1)
            if (addresses != null && addresses.isNotEmpty()) addresses[0].countryCode else null
        } catch (e: IOException) {
            ""
        }

        disposables.add(
            interactor.fetchNearbyUsers(
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            // Cleared first so every path out of the try, including the early
                            // return, stops the spinner.
                            locationLoading.value = false
                            val pojoNetworkResponse = d.A(response.code())
                            if (pojoNetworkResponse.isSuccess) {
                                val body = response.body()
                                if (body != null) {
                                    val model = body as FavouritesListResponseModel
                                    // usersPage is updated only for a reply that carries a body,
                                    // so it always names the skip value of the list now in
                                    // usersList.
                                    usersPage = skip
                                    usersList.value = model.data.users
                                    // Returning here skips the session and error-body handling
                                    // below, which is only reached by a failed status or a
                                    // successful reply with no body.
                                    return
                                }
                            }
                            if (pojoNetworkResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!))
                                )
                            }
                        } catch (exption: Exception) {
                            exption.printStackTrace()
                            isLoading.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId = if (exption is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        locationLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                },
                lat,
                lng,
                countryCode.toString(),
                "30",
                skip
            )
        )
    }

    fun loadStories(
        page: String,
        isfav: Boolean = false,
        lat: Double,
        lng: Double,
        mGetStoriesRequestModel: GetStoriesRequestModel = GetStoriesRequestModel(),
        showLoader: Boolean = true
    ) {
        if (showLoader) {
            // showLoader = false lets a caller reload silently; refreshing is still cleared when
            // the reply arrives.
            refreshing.value = true
        }

        disposables.add(
            interactor.fetchStories(
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {

                        refreshing.value = false
                        try {
                            val pojoNetworkResponse = d.A(response.code())
                            val body = response.body()
                            if (!pojoNetworkResponse.isSuccess || body == null) {
                                if (pojoNetworkResponse.isSessionExpired) {
                                    sessionExpired.value = true
                                } else {
                                    errorMessage.postValue(
                                        RetrofitErrorMessage(
                                            errorMessage = d.T(response.errorBody()!!)
                                        )
                                    )
                                }
                                return
                            }
                            val model = body as GetStoryResponseModel

                            // Cleared only after a usable body has arrived, so a failed request
                            // leaves the previous stories in place.
                            storiesCache.clear()

                            // The first entry is always kept, the others only when they have stories
                            model.data.data!!.indices.forEach { index ->
                                if (index == 0 || (index > 0 && model.data.data!![index].stories!!.isNotEmpty())) {
                                    storiesCache.add(model.data.data!![index])
                                }
                            }
                            // Assigning the same list object that was just mutated still notifies
                            // observers, because LiveData dispatches on every value assignment.
                            storiesList.value = storiesCache
                        } catch (exption: Exception) {
                            exption.printStackTrace()
                            refreshing.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId = if (exption is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        // Unlike onSuccess, the error path also clears isLoading, in case a
                        // full-screen loader was showing.
                        isLoading.value = false
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                },
                isfav,
                page,
                20,
                lat,
                lng,
                mGetStoriesRequestModel.maxDistance,
                mGetStoriesRequestModel.minDistance,
                mGetStoriesRequestModel.verifiedUser,
                mGetStoriesRequestModel.online,
                mGetStoriesRequestModel.filter.filterId,
                mGetStoriesRequestModel.filter.filterName,
                Gson().toJson(mGetStoriesRequestModel.filter.filterValue!!),
                mGetStoriesRequestModel.filter.findType,
                !isfav && ApplicationGlobal.storiesFilter.isApplied.not()
            )
        )
    }

    fun loadFavourites(
        model: GetFavouriteRequestModel = GetFavouriteRequestModel(),
        refresh: Boolean = true
    ) {
        // The refresh flag is taken as given, so refresh = false also hides a loader still showing
        // from an earlier call.
        refreshing.value = refresh
        disposables.add(
            interactor.fetchFavourites(
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        // The when has only an else branch, so it always runs that branch with the
                        // computed response.
                        when (val pojoNetworkResponse = d.A(response.code())) {
                            else -> {
                                // A failed response is always reported, and a successful one with
                                // a null body is ignored. The swipe loader is cleared on every
                                // path.
                                response.body().also { body ->
                                    if (!pojoNetworkResponse.isSuccess) {
                                        if (pojoNetworkResponse.isSessionExpired) {
                                            sessionExpired.value = true
                                        } else {
                                            // Unlike the other callbacks, errors here are set with
                                            // value, so they reach observers right away instead of
                                            // being posted.
                                            errorMessage.value =
                                                RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!))
                                        }
                                    } else if (body != null) {
                                        val usersListResponse = body as FavouritesListResponseModel
                                        usersList.value = usersListResponse.data.users
                                    }
                                }
                            }
                        }
                        // Runs after every branch above, but a throw from errorBody()!! or the
                        // cast skips it, since this callback has no catch.
                        refreshing.value = false
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        // Set with value as well, matching the success path of this method.
                        errorMessage.value = RetrofitErrorMessage(
                            errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                        )
                    }
                }, model.maxAge,
                model.minAge,
                model.online,
                model.search,
                model.verifiedUser,
                model.filter.filterId,
                model.filter.filterName,
                Gson().toJson(model.filter.filterValue),
                model.filter.findType
            )
        )
    }

    fun sendStoryReply(
        storyId: String,
        receiverId: String,
        imageUrl: String = "",
        videoUrl: String = "",
        message: String = "",
        mediaText: String = "",
        giphyId: String = "",
        extraData: String? = ""
    ) {
        // The reply always carries the coordinates 0.0, 0.0; this method never sends the sender's
        // real position.
        val location = ArrayList<Double>()
        location.add(0.0)
        location.add(0.0)

        // Local media files are uploaded first and sent by file name
        var videoName = ""
        // A blank path or a remote URL accepted by GeneralFunctions.isUrl is not uploaded, and the
        // name stays empty; e.g. an https link as videoUrl sends videoName "".
        if (videoUrl.isNotBlank() && !GeneralFunctions.isUrl(videoUrl)) {
            val file = File(videoUrl)
            // upload returns nothing that this method waits on, so the reply below is sent by file
            // name right after the upload is started.
            S3CallbackUploader(getApplication<Application>()).upload(file, "balmam/user_photos")
            // Only the last path segment is sent, e.g. "/cache/reply.mp4" becomes "reply.mp4".
            videoName = file.name
        }
        var imageName = ""
        if (imageUrl.isNotBlank() && !GeneralFunctions.isUrl(imageUrl)) {
            val file = File(imageUrl)
            S3CallbackUploader(getApplication<Application>()).upload(file, "balmam/user_photos")
            imageName = file.name
        }

        disposables.add(
            interactor.sendStoryReply(
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            val pojoNetworkResponse = d.A(response.code())
                            if (pojoNetworkResponse.isSuccess) {
                                // Shares actionDone with updateFavourite, so an observer watching
                                // both actions cannot tell which one finished.
                                actionDone.value = true
                            } else if (pojoNetworkResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!))
                                )
                            }
                        } catch (exption: Exception) {
                            exption.printStackTrace()
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorResId = if (exption is IOException) R.string.no_internet else R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                            )
                        )
                    }
                },
                storyId,
                receiverId,
                imageName,
                videoName,
                message,
                mediaText,
                location,
                giphyId,
                extraData,
                false
            )
        )
    }


    /**
     * Posts a story whose media is already uploaded: a .mp4 goes as the video (with its thumbnail),
     * anything else as the image; everyone sees it when isPublic, else only selectedIds.
     */
    fun shareMediaStory(
        mediaPath: String,
        videoThumbnail: String,
        text: String,
        color: String,
        isPublic: Boolean,
        selectedIds: ArrayList<String>,
        width: Int,
        height: Int
    ) {
        isLoading.value = true
        val fileName = File(mediaPath).name
        // The check is case-sensitive, so "clip.MP4" is treated as an image and its name goes in
        // image with an empty videoUrl.
        val isVideo = mediaPath.endsWith(".mp4")
        // Exactly one of image and videoUrl carries fileName; e.g. "/x/clip.mp4" gives videoUrl
        // "clip.mp4" and image "".
        val model = CreateStoryRequestModel(
            everyOne = isPublic,
            image = if (isVideo) "" else fileName,
            textColour = color,
            selectedUsers = selectedIds,
            text = text,
            videoUrl = if (isVideo) fileName else "",
            thumbnail = if (isVideo && videoThumbnail.isNotBlank()) File(videoThumbnail).name else "",
            width = width.toString(),
            height = height.toString()
        )
        // The result is handled by ActionSuccessCallback, which gets this view model, so isLoading
        // is not cleared anywhere in this method.
        disposables.add(interactor.makeStory(model, ActionSuccessCallback(this)))
    }

    /** Deletes one of the user's stories; dataLoaded reports it gone. */
    fun deleteStory(storyId: String) {
        isLoading.value = true
        // StoryDeleteCallback receives this view model, so it handles the reply; this method only
        // raises isLoading.
        disposables.add(interactor.deleteStory(storyId, StoryDeleteCallback(this)))
    }
}
