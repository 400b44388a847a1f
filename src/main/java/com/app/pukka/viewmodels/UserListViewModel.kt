/*
 * Runs user-related network requests (profile, block, likes, views, favourite and reports) and
 * exposes their outcomes as LiveData for the UI. Each public method may raise a loading flag, then
 * asks the lazily created UserInteractor to start the request with a callback. The inline
 * callbacks share one sequence: clear isLoading or refreshing, branch on the status-code result
 * into success, expired session or server error, and turn exceptions or transport failures into
 * no_internet or retrofit_failure messages.
 */
package com.app.pukka.viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.interactors.UserInteractor
import com.app.pukka.repository.models.Data
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.models.LikesResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.Viewed
import com.app.pukka.repository.models.ViewedResponseModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.fragments.MessageFragment
import retrofit2.Response
import java.io.IOException

/**
 * Drives profile, likes, views, block and favourite requests. Each request's Disposable is handed
 * to disposables.
 */
class UserListViewModel(application: Application)
    : BaseViewModel(application) {

    /**
     * lazy takes the function object below as its initializer, so the UserInteractor is built on
     * the first read of userInteractor and reused afterwards; default lazy is synchronized, so
     * concurrent first reads still share one instance.
     */
    private val interactorLazy = lazy(UserListViewModel.InteractorFactory)

    val userInteractor: UserInteractor
        get() = interactorLazy.value

    val userData: MutableLiveData<Data> = MutableLiveData()
    /**
     * Filled by loadViews; each response replaces the whole list rather than appending to it.
     */
    val viewedList: MutableLiveData<List<Viewed>> = MutableLiveData()
    /**
     * Filled by loadLikes, replaced wholesale on each successful response.
     */
    val likesList: MutableLiveData<List<Like>> = MutableLiveData()
    /**
     * Within this class it is only ever set to true, by blockUser, for both block and unblock, so
     * it signals completion and not the new block state.
     */
    val blockedStatus: MutableLiveData<Boolean> = MutableLiveData()
    val unusedStatus = MutableLiveData<Boolean>()

    /**
     * viewType defaults to an empty string and showLoader to true; passing showLoader = false
     * starts the request without raising isLoading. ProfileResponseHandler handles the reply.
     */
    fun fetchUserList(
        userId: String?,
        viewType: String = "",
        showLoader: Boolean = true
    ) {
        if (showLoader) {
            isLoading.value = true
        }
        disposables.add(
            userInteractor.getUserProfile(
                userId,
                viewType,
                ProfileResponseHandler(this)
            )
        )
    }

    /**
     * isLoading is raised before the request and cleared first thing in every callback path.
     */
    fun blockUser(userId: String, block: String?) {
        isLoading.value = true
        disposables.add(
            userInteractor.blockUser(
                userId,
                block,
                object : ApiCallback {
                    override fun onSuccess(retrofitResponse: Response<*>) {
                        try {
                            isLoading.value = false
                            val pojoNetworkResponse = androidx.camera.core.impl.utils.d.A(
                                retrofitResponse.raw().code
                            )
                            if (pojoNetworkResponse.isSuccess && retrofitResponse.body() != null) {
                                val body = retrofitResponse.body()
                                val response = body as SimpleSuccessResponse

                                // Only the exact string "1" counts as a block; "0", null or any
                                // other value picks the unblock message.
                                val isBlock = block == "1"

                                message.value = if (isBlock)
                                    // If ApplicationGlobal.instance is null, the safe call yields
                                    // null, so message is set to null instead of a confirmation
                                    // text.
                                    ApplicationGlobal.instance?.run {
                                        getString(
                                            R.string.user_blocked_successfully
                                        )
                                    }
                                else
                                    ApplicationGlobal.instance?.run {
                                        getString(
                                            R.string.st_user_unblock_successfully
                                        )
                                    }
                                // Set after message, so both the text and the completion flag are
                                // updated by the time this branch ends.
                                blockedStatus.value = true
                            } else if (pojoNetworkResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                // A null errorBody makes the !! throw, and the catch below then
                                // posts retrofit_failure instead of server text.
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = androidx.camera.core.impl.utils.d.T(
                                            retrofitResponse.errorBody()!!
                                        )
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isLoading.value = false
                            // Failures inside the success handler end here, such as a body that is
                            // not a SimpleSuccessResponse, and isLoading is cleared again.
                            errorMessage.postValue(
                                RetrofitErrorMessage(if (e is IOException) R.string.no_internet else R.string.retrofit_failure)
                            )
                        }
                    }

                    // Transport failures never reach the success handler, so isLoading is reset
                    // here as well.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        isLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                if (t is IOException)
                                    R.string.no_internet
                                else
                                    R.string.retrofit_failure
                            )
                        )
                    }

                }
            )
        )
    }

    /**
     * The offset goes to the interactor as a string, and showLoading only decides whether
     * refreshing starts true. MessageFragment.sBadgeShown is read when the request is sent and
     * read again in onSuccess to pick the empty-list message.
     */
    fun loadLikes(offset: Int, showLoading: Boolean) {
        refreshing.value = showLoading
        disposables.add(
            userInteractor.loadLikes(
                offset.toString(),
                MessageFragment.sBadgeShown,
                object : ApiCallback {
                    override fun onSuccess(retrofitResponse: Response<*>) {
                        try {
                            // Cleared before parsing, so a parse failure does not leave the
                            // refresh indicator running.
                            refreshing.value = false
                            val pojoNetworkResponse = androidx.camera.core.impl.utils.d.A(
                                retrofitResponse.raw().code
                            )
                            if (pojoNetworkResponse.isSuccess && retrofitResponse.body() != null) {
                                val body = retrofitResponse.body()
                                val response = body as LikesResponseModel

                                // Each response replaces likesList, so any accumulation across
                                // offsets has to happen in the observer.
                                likesList.value = response.data.likes.data

                                // The premium flag is passed on whether or not the list is empty.
                                updatePremiumStatus(response.data.likes.isPremium)
                                // apiError is posted on every successful load. For example, an
                                // empty list with sBadgeShown true gives st_empty_fav_likes, with
                                // false gives st_empty_likes, and a non-empty list posts a
                                // RetrofitErrorMessage holding null.
                                apiError.postValue(
                                    RetrofitErrorMessage(
                                        if (response.data.likes.data.isEmpty())
                                            if (MessageFragment.sBadgeShown)
                                                R.string.st_empty_fav_likes
                                            else
                                                R.string.st_empty_likes
                                        else
                                            null
                                    )
                                )
                            } else if (pojoNetworkResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = androidx.camera.core.impl.utils.d.T(
                                            retrofitResponse.errorBody()!!
                                        )
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            refreshing.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    if (e is IOException)
                                        R.string.no_internet
                                    else
                                        R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    // Only refreshing is reset; likesList keeps its previous page.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                if (t is IOException)
                                    R.string.no_internet
                                else
                                    R.string.retrofit_failure
                            )
                        )
                    }

                }
            )
        )
    }

    /**
     * Same flow as loadLikes for profile views: it fills viewedList and reads
     * MessageFragment.sBadgeShown both when sending and when choosing the empty message.
     */
    fun loadViews(offset: Int, showLoading: Boolean) {
        refreshing.value = showLoading
        disposables.add(
            userInteractor.loadViews(
                offset.toString(),
                MessageFragment.sBadgeShown,
                object : ApiCallback {
                    override fun onSuccess(retrofitResponse: Response<*>) {
                        try {
                            refreshing.value = false
                            val pojoNetworkResponse = androidx.camera.core.impl.utils.d.A(
                                retrofitResponse.raw().code
                            )
                            if (pojoNetworkResponse.isSuccess && retrofitResponse.body() != null) {
                                val body = retrofitResponse.body()
                                val response = body as ViewedResponseModel

                                // Replaces viewedList with this response's page only.
                                viewedList.value = response.data.views.data

                                updatePremiumStatus(response.data.views.isPremium)
                                // An empty list yields st_empty_fav_viewed or st_empty_viewed
                                // depending on sBadgeShown; a non-empty list posts null.
                                apiError.postValue(
                                    RetrofitErrorMessage(
                                        if (response.data.views.data.isEmpty())
                                            if (MessageFragment.sBadgeShown)
                                                R.string.st_empty_fav_viewed
                                            else
                                                R.string.st_empty_viewed
                                        else
                                            null
                                    )
                                )
                            } else if (pojoNetworkResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = androidx.camera.core.impl.utils.d.T(
                                            retrofitResponse.errorBody()!!
                                        )
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            refreshing.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    if (e is IOException)
                                        R.string.no_internet
                                    else
                                        R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                if (t is IOException)
                                    R.string.no_internet
                                else
                                    R.string.retrofit_failure
                            )
                        )
                    }

                }
            )
        )
    }

    /**
     * userid, islike and isBadge go straight to the interactor, and success is announced through a
     * local broadcast rather than a LiveData field of this class.
     */
    fun updateFavorite(userid: String, islike: Boolean, isBadge: Boolean) {
        disposables.add(
            userInteractor.updateFavorite(
                userid,
                islike,
                isBadge,
                object : ApiCallback {
                    override fun onSuccess(retrofitResponse: Response<*>) {
                        try {
                            isLoading.value = false
                            val pojoNetworkResponse = androidx.camera.core.impl.utils.d.A(
                                retrofitResponse.raw().code
                            )
                            if (pojoNetworkResponse.isSuccess && retrofitResponse.body() != null) {
                                val body = retrofitResponse.body()
                                val response = body as SimpleSuccessResponse

                                // LocalBroadcastManager delivers only to receivers registered in
                                // this app process for the "userProfile" action; apart from
                                // userId, the extras are constants, isFav 0 and userActionType 3.
                                LocalBroadcastManager.getInstance(getApplication())
                                    .sendBroadcast(
                                        Intent("userProfile")
                                            .putExtra("userId", userid)
                                            .putExtra(
                                                "isFav",
                                                0
                                            )
                                            .putExtra(
                                                "userActionType",
                                                3
                                            )
                                    )
                            } else if (pojoNetworkResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = androidx.camera.core.impl.utils.d.T(
                                            retrofitResponse.errorBody()!!
                                        )
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isLoading.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    if (e is IOException)
                                        R.string.no_internet
                                    else
                                        R.string.retrofit_failure
                                )
                            )
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        isLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                if (t is IOException)
                                    R.string.no_internet
                                else
                                    R.string.retrofit_failure
                            )
                        )
                    }

                }
            )
        )
    }

    /**
     * A singleton function object used as the lazy initializer; each invoke builds a new
     * UserInteractor, but lazy calls it at most once per view model.
     */
    private object InteractorFactory : () -> UserInteractor {

        override fun invoke(): UserInteractor = UserInteractor()

    }


    /** Reports a user for a reason; blockedStatus reports it sent. */
    fun addReport(title: String, description: String, userId: String) {
        // Raises isLoading before the request; ReportSubmitCallback handles the reply instead of
        // an inline object.
        isLoading.value = true
        disposables.add(userInteractor.addReport(title, description, userId, ReportSubmitCallback(this)))
    }

    /** Reports a story for a reason; blockedStatus reports it sent. */
    fun submitReport(title: String, description: String, storyId: String) {
        // Same shape as addReport, but sends a story id through reportStory and hands the reply to
        // ReportSubmittedResponseHandler.
        isLoading.value = true
        disposables.add(userInteractor.reportStory(title, description, storyId, ReportSubmittedResponseHandler(this)))
    }
}
