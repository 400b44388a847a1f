/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and RetrofitClient builds one
 * implementation of it. Each call creates a cold request that runs once per subscription;
 * RxJava2CallAdapterFactory.create() runs it on the subscribing thread, so callers choose the
 * thread with subscribeOn. Every method except getInstagramAccessToken returns g, which the
 * imports bind to RxJava's Observable, wrapping a Retrofit Response. Non-2xx statuses are
 * therefore emitted as Responses with a null body, and only transport or Gson parsing failures
 * reach onError, so callers check isSuccessful before reading body. Null query and form values are
 * left out of the request, and Booleans and numbers are sent as their toString text.
 */
package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.AddParticipantsResponseModel
import com.app.pukka.repository.models.AllFiltersResponseModel
import com.app.pukka.repository.models.AppVersionResponseModel
import com.app.pukka.repository.models.ApplySeekingRequestModel
import com.app.pukka.repository.models.BlockedUserResponseModel
import com.app.pukka.repository.models.BuyCoinResponseModel
import com.app.pukka.repository.models.CoinsResponseModel
import com.app.pukka.repository.models.CreateSessionRequestModel
import com.app.pukka.repository.models.CreateSessionResponseModel
import com.app.pukka.repository.models.CreateStoryRequestModel
import com.app.pukka.repository.models.EditProfileRequestModel
import com.app.pukka.repository.models.EventDetailResponseModel
import com.app.pukka.repository.models.EventListResponseModel
import com.app.pukka.repository.models.GetReceivedGiftResponseModel
import com.app.pukka.repository.models.GetSendedGiftResponseModel
import com.app.pukka.repository.models.GetStoryResponseModel
import com.app.pukka.repository.models.GiftsResponseModel
import com.app.pukka.repository.models.GroupChatResponseModel
import com.app.pukka.repository.models.GroupDetailResponseModel
import com.app.pukka.repository.models.GroupUsersResponseModel
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.repository.models.InterestedPeopleResponseModel
import com.app.pukka.repository.models.JoinsRequestResponseModel
import com.app.pukka.repository.models.LikesResponseModel
import com.app.pukka.repository.models.LiveUsersResponseModel
import com.app.pukka.repository.models.MyDetailFilterResponseModel
import com.app.pukka.repository.models.MyDetailRequestModel
import com.app.pukka.repository.models.NotificationResponseModel
import com.app.pukka.repository.models.OtherProfileResponseModel
import com.app.pukka.repository.models.PojoUserLogin
import com.app.pukka.repository.models.ReportEventRequestModel
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.SingleStoryResponse
import com.app.pukka.repository.models.StreamFavResponseModel
import com.app.pukka.repository.models.StreamGiftResponseModel
import com.app.pukka.repository.models.StreamResponseViewModel
import com.app.pukka.repository.models.TransactionHistoryResponse
import com.app.pukka.repository.models.UpdateGroupResponseModel
import com.app.pukka.repository.models.ViewedResponseModel
import com.app.pukka.repository.models.model.FavouritesListResponseModel
import io.reactivex.Observable as g
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * viewType is a non-null Kotlin type, so it is always in the query; a null userId drops the
     * userId parameter entirely.
     */
    @GET("user/getUserProfile")
    fun getUserProfile(
        @Query("userId") userId: String?,
        @Query("viewType") viewType: String
    ): g<Response<OtherProfileResponseModel>>

    /**
     * type is non-null, so the query always carries it, even when it is an empty string.
     */
    @GET("filters/getFilters")
    fun getFilters(@Query("type") type: String): g<Response<AllFiltersResponseModel>>

    @POST("filters/setSeekingFilters")
    fun setSeekingFilters(@Body requestModel: ApplySeekingRequestModel?): g<Response<SimpleSuccessResponse>>

    /**
     * Form-encoded POST: userId "u1", key true and isDoubleTap false produce the body
     * userId=u1&key=true&isDoubleTap=false.
     */
    @FormUrlEncoded
    @POST("likes/addLikes")
    fun addLikes(
        @Field("userId") userId: String?, @Field(
            "key"
        ) key: Boolean, @Field("isDoubleTap") isDoubleTap: Boolean
    ): g<Response<SimpleSuccessResponse>>

    /**
     * Offset paging where skip and limit are strings; a null for either leaves that name out of
     * the query.
     */
    @GET("views/getViews")
    fun getViews(
        @Query("limit") limit: String?,
        @Query("skip") skip: String?,
        @Query("isFavourite") isFavourite: Boolean
    ): g<Response<ViewedResponseModel>>

    @GET("filters/getTwoFliter")
    fun getTwoFilters(): g<Response<MyDetailFilterResponseModel>>

    /**
     * key is an Int here, while addBlockedUser and markInterestedUser send key as a String.
     */
    @FormUrlEncoded
    @POST("user/addFavourites")
    fun addFavourite(
        @Field("userId") userId: String?,
        @Field("key") key: Int
    ): g<Response<SimpleSuccessResponse>>

    /**
     * DELETE with the id in the query string and no body; a null storyId sends the request with no
     * storyId parameter at all.
     */
    @DELETE("story/deleteStory")
    fun deleteStory(@Query("storyId") storyId: String?): g<Response<SimpleSuccessResponse>>

    @GET("likes/getLikes")
    fun getLikes(
        @Query("limit") limit: String?,
        @Query("skip") skip: String?,
        @Query("isFavourite") isFavourite: Boolean
    ): g<Response<LikesResponseModel>>

    /**
     * All parameters except filterId are non-null, so empty strings are still sent as pairs such
     * as search= while a null filterId is dropped. Pairs follow declaration order, e.g. maxAge 30
     * and minAge 18 give maxAge=30&minAge=18.
     */
    @GET("user/filteredFavouriteUsers")
    fun getFilteredFavouriteUsers(
        @Query("maxAge") maxAge: Int,
        @Query("minAge") minAge: Int,
        @Query("online") online: Boolean,
        @Query("search") search: String,
        @Query("verifiedUser") verifiedUser: Boolean,
        @Query("filterId") filterId: String?,
        @Query("filterName") filterName: String,
        @Query("filterValue") filterValue: String,
        @Query("findType") findType: String
    ): g<Response<FavouritesListResponseModel>>

    @GET("user/blockedUsersList")
    fun getBlockedUsersList(): g<Response<BlockedUserResponseModel>>

    @GET("user/favouritesList")
    fun getFavouritesList(): g<Response<FavouritesListResponseModel>>

    /**
     * No parameters: Retrofit sends an empty request body for this POST, as it does for logout.
     */
    @POST("filters/clearFilters")
    fun clearFilters(): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("user/addBlockedUsers")
    fun addBlockedUser(
        @Field("userId") userId: String?,
        @Field("key") key: String?
    ): g<Response<SimpleSuccessResponse>>

    /**
     * Both delete methods here put the id in the query string, not the body.
     */
    @DELETE("likes/deleteLikeNotification")
    fun deleteLikeNotification(@Query("id") id: String?): g<Response<SimpleSuccessResponse>>

    @DELETE("views/deleteViewNotification")
    fun deleteViewNotification(@Query("id") id: String?): g<Response<SimpleSuccessResponse>>

    @GET("notification/getNotifications")
    fun getNotifications(): g<Response<NotificationResponseModel>>

    /**
     * addMembers[] is repeated once per list element, and null elements are skipped, so ["a",
     * null, "b"] gives addMembers[]=a&addMembers[]=b. A null or empty list sends no addMembers[]
     * pair, while roomId, adminId, groupName and groupImage are always sent.
     */
    @FormUrlEncoded
    @PUT("chat/editGroup")
    fun editGroup(
        @Field("roomId") roomId: String,
        @Field("adminId") adminId: String,
        @Field("addMembers[]") addMembers: MutableList<String?>?,
        @Field("groupName") groupName: String,
        @Field("groupImage") groupImage: String
    ): g<Response<UpdateGroupResponseModel>>

    @GET("chat/groupDetail")
    fun getGroupDetail(@Query("id") id: String?): g<Response<GroupDetailResponseModel>>

    /**
     * lat and lng travel as strings here, whereas getStories takes them as Double; only country is
     * always present.
     */
    @GET("user/nearByUser")
    fun getNearByUsers(
        @Query("lat") lat: String?,
        @Query("lng") lng: String?,
        @Query("country") country: String,
        @Query("limit") limit: String?,
        @Query("skip") skip: String?
    ): g<Response<FavouritesListResponseModel>>

    /**
     * The Kotlin parameter coinsId is sent under the form name customCoins, and the reply is
     * decoded as CoinsResponseModel, the same type getCoins returns.
     */
    @FormUrlEncoded
    @POST("stream/sendGift")
    fun sendGift(
        @Field("giftId") giftId: String?,
        @Field("customCoins") coinsId: Int,
        @Field("sessionId") sessionId: String?
    ): g<Response<CoinsResponseModel>>

    /**
     * joinStream and addParticipants post the same sessionId field to different paths and decode
     * the same AddParticipantsResponseModel.
     */
    @FormUrlEncoded
    @POST("stream/joinStream")
    fun joinStream(@Field("sessionId") sessionId: String?): g<Response<AddParticipantsResponseModel>>

    /**
     * Shares the chat/saveMessage path with saveStoryMessage and differs only in the fields sent.
     * customCoins, messageType and showOnce are non-null and always in the body.
     */
    @FormUrlEncoded
    @POST("chat/saveMessage")
    fun sendGiftMessage(
        @Field("giftId") giftId: String?,
        @Field("userId") userId: String?,
        @Field("customCoins") customCoins: Int,
        @Field("messageType") messageType: String,
        @Field("showOnce") showOnce: Boolean
    ): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("report/addReport")
    fun addReport(
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("reportUserId") reportUserId: String?
    ): g<Response<SimpleSuccessResponse>>

    @DELETE("auth/deleteAccount")
    fun deleteAccount(): g<Response<SimpleSuccessResponse>>

    /**
     * amount is a string field, so its number formatting comes from the caller.
     */
    @FormUrlEncoded
    @POST("payout")
    fun requestPayout(
        @Field("amount") amount: String?,
        @Field("paypalId") paypalId: String?
    ): g<Response<SimpleSuccessResponse>>

    @GET("event/interestedUsersList")
    fun getInterestedUsersList(@Query("eventId") eventId: String?): g<Response<InterestedPeopleResponseModel>>

    @FormUrlEncoded
    @POST("event/interestedUsers")
    fun markInterestedUser(
        @Field("eventId") eventId: String?,
        @Field("key") key: String?
    ): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("videoCall/addParticipants")
    fun addParticipants(@Field("sessionId") sessionId: String?): g<Response<AddParticipantsResponseModel>>

    @FormUrlEncoded
    @POST("user/selfie")
    fun uploadSelfie(@Field("selfie") selfie: String?): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("stream/sendConnectionId")
    fun sendConnectionId(
        @Field("connectionId") connectionId: String?,
        @Field("sessionId") sessionId: String?,
        @Field("key") key: String?
    ): g<Response<SimpleSuccessResponse>>

    /**
     * Returns a plain Retrofit Call, the only method here not returning g, so it is run with
     * execute or enqueue instead of a subscription. The path starts with a slash, which Retrofit
     * resolves from the host root and so drops any path segment of the base URL. The form names
     * follow the OAuth 2.0 authorization-code token request.
     */
    @FormUrlEncoded
    @POST("/oauth/access_token")
    fun getInstagramAccessToken(
        @Field("client_id") clientId: String?,
        @Field("client_secret") clientSecret: String?,
        @Field("grant_type") grantType: String?,
        @Field("redirect_uri") redirectUrl: String?,
        @Field("code") code: String?
    ): Call<InstagramCodeResponseModel>

    /**
     * Shares user/editProfile with editMyDetail; this variant posts EditProfileRequestModel as
     * JSON and decodes only a SimpleSuccessResponse.
     */
    @POST("user/editProfile")
    fun editProfile(@Body requestModel: EditProfileRequestModel?): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("stream/leaveStream")
    fun leaveStream(@Field("sessionId") sessionId: String?): g<Response<SimpleSuccessResponse>>

    /**
     * duration is a Long sent as decimal text; stopCall uses the same name, while stopStream sends
     * sessionDuration.
     */
    @FormUrlEncoded
    @POST("videoCall/leaveSession")
    fun leaveSession(
        @Field("sessionId") sessionId: String?,
        @Field("duration") duration: Long
    ): g<Response<SimpleSuccessResponse>>

    @POST("auth/logout")
    fun logout(): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("event/block")
    fun blockEvent(@Field("eventId") eventId: String?): g<Response<SimpleSuccessResponse>>

    @GET("stream/giftListings")
    fun getStreamGiftListings(@Query("sessionId") sessionId: String?): g<Response<StreamGiftResponseModel>>

    @FormUrlEncoded
    @POST("stream/invite")
    fun inviteToStream(
        @Field("sessionId") sessionId: String?,
        @Field("userId") userId: String?
    ): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("stream/cancelInviteRequest")
    fun cancelInviteRequest(@Field("sessionId") sessionId: String?): g<Response<SimpleSuccessResponse>>

    /**
     * A PUT whose eight Boolean form fields are all always sent. This method cannot send only a
     * subset of the flags.
     */
    @FormUrlEncoded
    @PUT("user/setting")
    fun updateSettings(
        @Field(
            "isScreenshotProtection"
        ) isScreenshotProtection: Boolean, @Field("isAudioProtection") isAudioProtection: Boolean, @Field(
            "isVideoProtection"
        ) isVideoProtection: Boolean,
        @Field("isNsfwContent") isNsfwContent: Boolean,
        @Field("isLiveNotification") isLiveNotification: Boolean,
        @Field("isReceivedLikes") isReceivedLikes: Boolean,
        @Field("isReceivedViews") isReceivedViews: Boolean,
        @Field("isSound") isSound: Boolean
    ): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("stream/acceptRequest")
    fun acceptRequest(
        @Field("sessionId") sessionId: String?,
        @Field("connectionId") connectionId: String?,
        @Field("userId") userId: String?
    ): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("stream/joinRequest")
    fun joinRequest(
        @Field("sessionId") sessionId: String?,
        @Field("connectionId") connectionId: String?
    ): g<Response<SimpleSuccessResponse>>

    /**
     * images[] is repeated per non-null element. The other seventeen fields are nullable, and any
     * null one is left out of the form body.
     */
    @FormUrlEncoded
    @POST("event/addEvent")
    fun addEvent(
        @Field("images[]") images: MutableList<String?>?,
        @Field("title") title: String?,
        @Field("description") description: String?,
        @Field("startDate") startDate: String?,
        @Field("endDate") endDate: String?,
        @Field("startTime") startTime: String?,
        @Field("endTime") endTime: String?,
        @Field("lat") lat: String?,
        @Field("lng") lng: String?,
        @Field("email") email: String?,
        @Field("name") name: String?,
        @Field("instaLink") instaLink: String?,
        @Field("websiteLink") websiteLink: String?,
        @Field("venue") venue: String?,
        @Field("city") city: String?,
        @Field("street") street: String?,
        @Field("countryCode") countryCode: String?,
        @Field("phoneNo") phoneNo: String?
    ): g<Response<SimpleSuccessResponse>>

    /**
     * Same fields as addEvent plus eventId, sent as a PUT. Because nulls are omitted, a field
     * passed as null is absent from the request rather than sent empty.
     */
    @FormUrlEncoded
    @PUT("event/editEvent")
    fun editEvent(
        @Field("eventId") eventId: String?,
        @Field("images[]") images: MutableList<String?>?,
        @Field("title") title: String?,
        @Field("description") description: String?,
        @Field("startDate") startDate: String?,
        @Field("endDate") endDate: String?,
        @Field("startTime") startTime: String?,
        @Field("endTime") endTime: String?,
        @Field("lat") lat: String?,
        @Field("lng") lng: String?,
        @Field("email") email: String?,
        @Field("name") name: String?,
        @Field("instaLink") instaLink: String?,
        @Field("websiteLink") websiteLink: String?,
        @Field("venue") venue: String?,
        @Field("city") city: String?,
        @Field("street") street: String?,
        @Field("countryCode") countryCode: String?,
        @Field("phoneNo") phoneNo: String?
    ): g<Response<SimpleSuccessResponse>>

    /**
     * Distances, dates and paging are all nullable strings; isInterested is the only parameter
     * always in the query.
     */
    @GET("event/getNearEvents")
    fun getNearEvents(
        @Query("minDistance") minDistance: String?,
        @Query("maxDistance") maxDistance: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("limit") limit: String?,
        @Query("skip") skip: String?,
        @Query("search") search: String?,
        @Query("isInterested") isInterested: Boolean
    ): g<Response<EventListResponseModel>>

    @GET("event/getSingleEvent")
    fun getSingleEvent(@Query("eventId") eventId: String?): g<Response<EventDetailResponseModel>>

    @DELETE("event/deleteEvent")
    fun deleteEvent(@Query("eventId") eventId: String?): g<Response<SimpleSuccessResponse>>

    @GET("user/getProfile")
    fun getProfile(): g<Response<PojoUserLogin>>

    @GET("auth/version")
    fun getAppVersion(): g<Response<AppVersionResponseModel>>

    @GET("coins/getCoins")
    fun getCoins(): g<Response<CoinsResponseModel>>

    @FormUrlEncoded
    @POST("coins/buyCoins")
    fun buyCoins(@Field("coinsId") coinsId: String?): g<Response<BuyCoinResponseModel>>

    @GET("gifts/getGifts")
    fun getGifts(): g<Response<GiftsResponseModel>>

    /**
     * skip is a String but limit is an Int, and lat and lng are Doubles sent through toString, so
     * 51.5 becomes lat=51.5. Only skip and filterId can be omitted; the other twelve parameters
     * are always in the query.
     */
    @GET("story/getStories")
    fun getStories(
        @Query("isFavourite") isFavourite: Boolean,
        @Query("skip") skip: String?,
        @Query("limit") limit: Int,
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("maxDistance") maxDistance: Int,
        @Query("minDistance") minDistance: Int,
        @Query("verifiedUser") verifiedUser: Boolean,
        @Query("online") online: Boolean,
        @Query("filterId") filterId: String?,
        @Query("filterName") filterName: String,
        @Query("filterValue") filterValue: String,
        @Query("findType") findType: String,
        @Query("reset") reset: Boolean
    ): g<Response<GetStoryResponseModel>>

    @POST("story/makeStory")
    fun makeStory(@Body requestModel: CreateStoryRequestModel?): g<Response<SimpleSuccessResponse>>

    /**
     * storyId is non-null here, unlike deleteStory, so it is always sent.
     */
    @GET("story/getStorieById")
    fun getStoryById(@Query("storyId") storyId: String): g<Response<SingleStoryResponse>>

    /**
     * Posts to the same user/editProfile path as editProfile, but with MyDetailRequestModel, and
     * decodes the reply as PojoUserLogin.
     */
    @POST("user/editProfile")
    fun editMyDetail(@Body requestModel: MyDetailRequestModel?): g<Response<PojoUserLogin>>

    /**
     * The Kotlin parameter skip is sent under the query name page; all four values are always
     * present.
     */
    @GET("chat/v2/getUserChats")
    fun getUserChats(
        @Query("page") skip: Int,
        @Query("limit") limit: Int,
        @Query("group") group: Boolean,
        @Query("isFavourite") isFavourite: Boolean
    ): g<Response<GroupUsersResponseModel>>

    @FormUrlEncoded
    @POST("auth/login")
    fun login(
        @Field("email") email: String?,
        @Field("deviceToken") deviceToken: String?, @Field(
            "deviceType"
        ) deviceType: String?
    ): g<Response<PojoUserLogin>>

    /**
     * kind fills the {kind} path segment, URL-encoded, so the request goes to auth/ plus that
     * value. A null kind makes Retrofit throw IllegalArgumentException, since path values must not
     * be null. name is non-null and always sent.
     */
    @FormUrlEncoded
    @POST("auth/{kind}")
    fun loginWithSocial(
        @Path("kind") kind: String?,
        @Field("id") id: String?,
        @Field("name") name: String,
        @Field("email") email: String?,
        @Field("deviceToken") deviceToken: String?, @Field(
            "deviceType"
        ) deviceType: String?
    ): g<Response<PojoUserLogin>>

    /**
     * termsAndCondition is the only non-null field and is always sent as true or false; the Kotlin
     * name countrycode maps to the form name countryCode.
     */
    @FormUrlEncoded
    @POST("auth/signupWithEmail")
    fun signupWithEmail(
        @Field(
            "name"
        ) name: String?, @Field("lastName") lastName: String?, @Field("email") email: String?,
        @Field("phoneNumber") phoneNumber: String?,
        @Field("countryCode") countrycode: String?,
        @Field("dob") dob: String?,
        @Field("deviceToken") deviceToken: String?,
        @Field("termsAndCondition") termsAndCondition: Boolean,
        @Field("deviceType") deviceType: String?
    ): g<Response<PojoUserLogin>>

    @FormUrlEncoded
    @POST("auth/resendOtp")
    fun resendOtp(@Field("email") email: String?): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("auth/verifyOTP")
    fun verifyOtp(@Field("otp") otp: String?): g<Response<SimpleSuccessResponse>>

    /**
     * stopStream and stopCall both decode StreamResponseViewModel but name their Long field
     * differently, sessionDuration here and duration in stopCall.
     */
    @FormUrlEncoded
    @POST("stream/stopStream")
    fun stopStream(
        @Field("sessionId") sessionId: String?,
        @Field("sessionDuration") sessionDuration: Long
    ): g<Response<StreamResponseViewModel>>

    /**
     * This endpoint and getSentGifts page with pageNo and limit rather than skip and limit.
     */
    @GET("gifts/recievedGifts")
    fun getReceivedGifts(
        @Query("pageNo") pageNo: String?,
        @Query("limit") limit: String?
    ): g<Response<GetReceivedGiftResponseModel>>

    @GET("gifts/sendedGifts")
    fun getSentGifts(
        @Query("pageNo") pageNo: String?,
        @Query("limit") limit: String?
    ): g<Response<GetSendedGiftResponseModel>>

    @GET("stream/subscriberListings")
    fun getSubscriberListings(@Query("sessionId") sessionId: String?): g<Response<JoinsRequestResponseModel>>

    @FormUrlEncoded
    @POST("videoCall/stopCall")
    fun stopCall(
        @Field("sessionId") sessionId: String?,
        @Field("duration") duration: Long
    ): g<Response<StreamResponseViewModel>>

    @GET("stream/favouritesList")
    fun getStreamFavourites(): g<Response<StreamFavResponseModel>>

    /**
     * verifyfilter is sent as verifiedUser; isFavourite and verifiedUser are the only parameters
     * always in the query.
     */
    @GET("stream/listings")
    fun getLiveUsers(
        @Query("isFavourite") isFavourite: Boolean,
        @Query("pageNo") pageNo: String?,
        @Query("limit") limit: String?,
        @Query("verifiedUser") verifyfilter: Boolean,
        @Query("filterId") filterId: String?,
        @Query("filterName") filterName: String?,
        @Query("filterValue") filterValue: String?,
        @Query("findType") findType: String?
    ): g<Response<LiveUsersResponseModel>>

    @FormUrlEncoded
    @POST("stream/startArchive")
    fun startArchive(@Field("sessionId") sessionId: String?): g<Response<SimpleSuccessResponse>>

    /**
     * Three methods post to chat/startConversation. This one sends members[] with page and limit;
     * startRoomConversation sends roomId instead of members; startConversation adds adminId,
     * groupName and groupImage and decodes only SimpleSuccessResponse. members holds non-null
     * strings, one members[] pair per element.
     */
    @FormUrlEncoded
    @POST("chat/startConversation")
    fun startGroupConversation(
        @Field("members[]") members: MutableList<String>,
        @Field("isGroup") isGroup: Boolean,
        @Field("page") page: String?,
        @Field("limit") limit: String?
    ): g<Response<GroupChatResponseModel>>

    @FormUrlEncoded
    @POST("chat/startConversation")
    fun startRoomConversation(
        @Field("isGroup") isGroup: Boolean,
        @Field("roomId") roomId: String?,
        @Field("page") page: String?,
        @Field("limit") limit: String?
    ): g<Response<GroupChatResponseModel>>

    @GET("transactionHistory")
    fun getTransactionHistory(
        @Query("page") page: String?,
        @Query("limit") limit: String?
    ): g<Response<TransactionHistoryResponse>>

    /**
     * A form POST with sessionId in the body, decoding the same JoinsRequestResponseModel as the
     * GET getSubscriberListings.
     */
    @FormUrlEncoded
    @POST("stream/inviteList")
    fun getInviteList(@Field("sessionId") sessionId: String?): g<Response<JoinsRequestResponseModel>>

    @FormUrlEncoded
    @POST("chat/startConversation")
    fun startConversation(
        @Field("adminId") adminId: String?,
        @Field("members[]") members: MutableList<String>,
        @Field("isGroup") isGroup: Boolean,
        @Field("groupName") groupName: String?,
        @Field("groupImage") groupImage: String?,
        @Field("page") page: String?,
        @Field("limit") limit: String?
    ): g<Response<SimpleSuccessResponse>>

    /**
     * The Kotlin chatId is sent as storyId. coordinates has no [] suffix, so each element becomes
     * its own coordinates pair: [12.5, null, 77.1] gives coordinates=12.5&coordinates=77.1 with
     * the null dropped. showOnce is the only field always sent.
     */
    @FormUrlEncoded
    @POST("chat/saveMessage")
    fun saveStoryMessage(
        @Field("storyId") chatId: String?,
        @Field("userId") userId: String?,
        @Field("imageUrl") imageUrl: String?,
        @Field("videoUrl") videoUrl: String?,
        @Field("message") message: String?,
        @Field("mediaText") mediaText: String?,
        @Field("coordinates") coordinates: MutableList<Double?>?,
        @Field("giphyId") giphyId: String?,
        @Field("messageType") messageType: String?,
        @Field("showOnce") showOnce: Boolean
    ): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("chat/deleteMediaChat")
    fun deleteMediaChat(@Field("chatId") chatId: String?): g<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @POST("stream/startStream")
    fun startStream(@Field("description") description: String?): g<Response<CreateSessionResponseModel>>

    @FormUrlEncoded
    @PUT("user/online")
    fun setOnlineStatus(@Field("status") status: Boolean): g<Response<SimpleSuccessResponse>>

    @DELETE("chat/deleteConversation")
    fun deleteConversation(@Query("conversationId") convId: String?): g<Response<SimpleSuccessResponse>>

    /**
     * A PUT with both values in the query string and no form fields, so Retrofit sends an empty
     * body.
     */
    @PUT("chat/leaveGroup")
    fun leaveGroup(
        @Query("conversationId") convId: String?,
        @Query("isAdmin") isAdmin: Boolean
    ): g<Response<SimpleSuccessResponse>>

    @POST("videoCall/createSession")
    fun createSession(@Body requestModel: CreateSessionRequestModel?): g<Response<CreateSessionResponseModel>>

    /**
     * The Kotlin status parameter is sent under the form name key.
     */
    @FormUrlEncoded
    @POST("videoCall/responseCall")
    fun respondToCall(
        @Field("key") status: String?,
        @Field("sessionId") sessionId: String?
    ): g<Response<SimpleSuccessResponse>>

    @POST("event/reportEvent")
    fun reportEvent(@Body requestModel: ReportEventRequestModel?): g<Response<SimpleSuccessResponse>>

    @GET("user/searchUser")
    fun searchUsers(
        @Query("skip") skip: String?,
        @Query("limit") limit: String?,
        @Query("search") search: String?
    ): g<Response<FavouritesListResponseModel>>

    /**
     * Same field names as addReport, with storyId in place of reportUserId; title is non-null and
     * always sent.
     */
    @FormUrlEncoded
    @POST("story/report")
    fun reportSingleStory(
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("storyId") storyId: String?
    ): g<Response<SimpleSuccessResponse>>

}
