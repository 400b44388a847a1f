/*
 * Drives the group chat screens. It loads the chat or group list and one group's detail, calls
 * deleteConversation for a conversation, and creates or edits groups. Each request goes through a
 * lazily built GroupInteractor with an ApiCallback. That callback first clears the base
 * ViewModel's refreshing or isLoading flag, then publishes a result LiveData, sessionExpired, or
 * an errorMessage picked from the failure. Group create and edit first pass the image path through
 * withGroupImage, which may upload the file before the request is sent. They hand the response to
 * SimpleSuccessCallback2 or UpdateGroupCallback, which write back into this ViewModel's LiveData.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.GroupInteractor
import com.app.pukka.repository.interactors.RequestInteractor
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.GroupDetail
import com.app.pukka.repository.models.GroupDetailResponseModel
import com.app.pukka.repository.models.GroupUsersResponseModel
import com.app.pukka.repository.models.GroupsData
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.views.fragments.MessageFragment
import retrofit2.Response
import java.io.File
import java.io.IOException

class GroupChatViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built by GroupInteractorFactory on first read; the same instance then serves every request
     * below, and lazy's default mode synchronizes that first creation.
     */
    val groupInteractor by lazy(GroupInteractorFactory)

    /**
     * Built the same way from DefaultInteractorFactory, and only when first read.
     */
    private val defaultInteractor by lazy(DefaultInteractorFactory)

    /**
     * Set to true by SimpleSuccessCallback2 when a createGroup request succeeds with a body.
     */
    val updateSuccess = MutableLiveData<Boolean>()

    /**
     * Receives the group as returned after editGroup, through UpdateGroupCallback.
     */
    val updateMessage = MutableLiveData<Chat>()

    /**
     * Set by loadGroups to the response data, even when its chat list is empty.
     */
    val groupsData = MutableLiveData<GroupsData>()

    /**
     * Set to true by loadConversation when deleteConversation succeeds with a body.
     */
    val conversationSuccess = MutableLiveData<Boolean>()

    val participantsData = MutableLiveData<ParticipantsData>()

    /**
     * Set by loadGroupDetail to data.message of the detail response.
     */
    val groupDetailMessage = MutableLiveData<GroupDetail>()

    /**
     * Fetches one page of chats or groups. fetchResult only decides whether refreshing shows while
     * the request runs, and every outcome sets it back to false. An empty list still reaches
     * groupsData, and its empty-state text goes to apiError, not errorMessage.
     */
    fun loadGroups(page: Int, group: Boolean, fetchResult: Boolean) {
        refreshing.value = fetchResult
        val disposables = disposables
        // MessageFragment.sBadgeShown is read here and read again when the response arrives, so if
        // it changes in between, the empty-state text follows the newer value.
        groupInteractor.getUsers(
                page,
                group,
                MessageFragment.sBadgeShown,
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            // refreshing uses setValue, which LiveData allows only on the main
                            // thread, while the error LiveData below use postValue.
                            refreshing.value = false
                            // pojoResponse, built by d.A from the status code alone, picks the
                            // branch; the body is read only on success.
                            val pojoResponse = d.A(response.code())
                            if (pojoResponse.isSuccess) {
                                // The return inside let leaves onSuccess; a success code with a
                                // null body skips it and falls through to the session and error
                                // checks below.
                                response.body()?.let {
                                    val responseModel = it as GroupUsersResponseModel
                                    groupsData.value = responseModel.data
                                    // Empty-state text is picked in order: groups give
                                    // st_empty_groups, else a shown badge gives
                                    // st_empty_fav_chats, else st_empty_chat. For example,
                                    // group=false with sBadgeShown=true gives st_empty_fav_chats.
                                    if (responseModel.data.chat!!.isEmpty()) {
                                        apiError.postValue(
                                                RetrofitErrorMessage(
                                                    errorResId = if (group) R.string.st_empty_groups
                                                else if (MessageFragment.sBadgeShown) R.string.st_empty_fav_chats
                                                else R.string.st_empty_chat
                                            )
                                        )
                                    } else {
                                        // A non-empty page posts an apiError with a null
                                        // errorResId, replacing any empty-state message from an
                                        // earlier load.
                                        apiError.postValue(
                                            RetrofitErrorMessage(
                                                errorResId = null
                                            )
                                        )
                                    }
                                    return
                                }
                            }
                            // A failing code either flags sessionExpired or posts the error body's
                            // text, converted by d.T, as errorMessage.
                            if (pojoResponse.isSessionExpired)
                                sessionExpired.value = true
                            else
                            errorMessage.postValue(RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!)))
                        } catch (e: Exception) {
                            // Any exception here, including a ClassCastException when the body is
                            // not a GroupUsersResponseModel, becomes retrofit_failure unless it is
                            // an IOException.
                            e.printStackTrace()
                            refreshing.value = false
                            val failureReason =
                                    if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                            errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
                        }

                    }

                    // Transport failures map to two messages only: any IOException, such as a
                    // SocketTimeoutException, shows no_internet, and every other Throwable shows
                    // retrofit_failure.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        val failureReason =
                                if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                        errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
                    }
                },
                disposables
        )
    }

    /**
     * Used as the lazy initializers above; each invoke builds a new interactor.
     */
    object GroupInteractorFactory : () -> GroupInteractor {
        override fun invoke(): GroupInteractor = GroupInteractor()
    }

    object DefaultInteractorFactory : () -> RequestInteractor {
        override fun invoke(): RequestInteractor = RequestInteractor()
    }

    /**
     * Loads one group by id. refreshing is always turned on here, unlike in loadGroups, and each
     * callback path clears it.
     */
    fun loadGroupDetail(id: String) {
        refreshing.value = true
        val disposables = disposables
        groupInteractor.getGroupDetail(
                id,
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        try {
                            refreshing.value = false
                            val pojoResponse = d.A(response.code())
                            if (pojoResponse.isSuccess) {
                                response.body()?.let {
                                    val responseModel = it as GroupDetailResponseModel
                                    // Only data.message of the detail response is published; a
                                    // success code with a null body falls through as in
                                    // loadGroups.
                                    groupDetailMessage.value = responseModel.data.message
                                    return
                                }
                            }
                            if (pojoResponse.isSessionExpired)
                                sessionExpired.value = true
                            else
                            errorMessage.postValue(RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            refreshing.value = false
                            val failureReason =
                                    if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                            errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
                        }

                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        val failureReason =
                                if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                        errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
                    }
                },
                disposables
        )
    }

    /**
     * Sends conversationId through deleteConversation. refreshing is not set to true here, but
     * each outcome sets it to false, and success shows only as conversationSuccess = true.
     */
    fun loadConversation(conversationId: String) {
        val disposables = disposables
        groupInteractor.deleteConversation(
                conversationId,
                object : ApiCallback {
                    override fun onSuccess(response: Response<*>) {
                        refreshing.value = false
                        try {
                            val pojoResponse = d.A(response.code())
                            if (pojoResponse.isSuccess) {
                                response.body()?.let {
                                    val loginResponse = it as SimpleSuccessResponse
                                    conversationSuccess.value = true
                                    return
                                }
                            }
                            if (pojoResponse.isSessionExpired)
                                sessionExpired.value = true
                            else
                            errorMessage.postValue(RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            refreshing.value = false
                            refreshing.value = false
                            val failureReason =
                                    if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                            errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
                        }

                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        refreshing.value = false
                        refreshing.value = false
                        val failureReason =
                                if (t is IOException) R.string.no_internet else R.string.retrofit_failure
                        errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
                    }
                },
                disposables
        )
    }

    /**
     * Creates a group; a group image given as a local file is uploaded first and sent by its file
     * name. updateSuccess reports the group created.
     */
    fun createGroup(adminId: String, members: List<UsersList>, groupName: String, groupImagePath: String) {
        // isLoading stays on through the optional image upload and the create request;
        // SimpleSuccessCallback2 or a failed upload turns it off.
        isLoading.value = true
        withGroupImage(groupImagePath) { groupImage ->
            groupInteractor.createGroup(
                adminId, members.map { it._id }.toMutableList(), groupName, groupImage,
                SimpleSuccessCallback2(this), disposables
            )
        }
    }

    /** Saves a group's name, image and members; updateMessage gets the group as saved. */
    fun editGroup(
        conversationId: String,
        adminId: String,
        members: List<UsersList>,
        groupName: String,
        groupImagePath: String
    ) {
        // The loading span matches createGroup and is ended by UpdateGroupCallback or a failed
        // upload.
        isLoading.value = true
        withGroupImage(groupImagePath) { groupImage ->
            groupInteractor.editGroup(
                conversationId, adminId, members.map<UsersList, String?> { it._id }.toMutableList(),
                groupName, groupImage, UpdateGroupCallback(this), disposables
            )
        }
    }

    /** Hands over the image's file name, after uploading it when it is a local file. */
    private fun withGroupImage(path: String, send: (String) -> Unit) {
        // A blank path, or one GeneralFunctions.isPlainFileName accepts, is sent unchanged without
        // any upload.
        if (path.isBlank() || GeneralFunctions.isPlainFileName(path)) {
            send(path)
            return
        }
        // Any other path is read as a local file, and after upload only its name is sent, e.g.
        // /cache/p1.jpg becomes p1.jpg.
        val file = File(path)
        S3CallbackUploader(getApplication<Application>()).upload(file, "balmam/user_photos") { uploaded ->
            if (uploaded) {
                send(file.name)
            } else {
                // After a failed upload send is never called, so no group request goes out;
                // isLoading is cleared here because no ApiCallback will run.
                isLoading.value = false
                errorMessage.value = RetrofitErrorMessage(errorResId = R.string.st_media_not_uploaded_please_try_again)
            }
        }
    }
}
