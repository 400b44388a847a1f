/*
 * Stores and reads the signed-in user, filter choices and the recent search in a private
 * SharedPreferences file, writing each object as Gson JSON under its own key. Every write goes
 * through one shared editor and ends with apply, so the changes are saved asynchronously.
 * saveUserData also copies the user's token, flags and counters into ApplicationGlobal. Reading
 * userData back later returns only the parsed object and leaves those globals unchanged. clearAll
 * empties the file and resets the in-memory access token.
 */
package com.app.pukka.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.RecentSearchModel
import com.app.pukka.repository.models.UserData
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.repository.models.FiltersData
import com.google.gson.Gson

class AppPreferences(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("Kaimzz", Context.MODE_PRIVATE)
    /**
     * Created once and reused, so a put made in one method stays pending on this editor until the
     * next apply call commits it.
     */
    val editor: SharedPreferences.Editor = preferences.edit()
    
    /**
     * Removing every key includes isLogined, so checkLoginUser returns false afterwards.
     */
    fun clearAll() {
        val accessToken = ApplicationGlobal.accessToken
        ApplicationGlobal.accessToken = ""
        editor.clear()
        editor.apply()
    }

    /**
     * When nothing is stored, the empty default string makes Gson return null rather than throw.
     */
    fun getFilterData(): FilterData? =
        Gson().fromJson(preferences.getString("freeFilters", ""), FilterData::class.java)

    /**
     * Parsed again on every access, so each read builds a new object from the stored JSON.
     */
    val userData: UserData?
        @JvmName("userData")
        get() = Gson().fromJson(preferences.getString("user", ""), UserData::class.java)

    /** The same stored user, for the callers that read it through a call. */
    fun getUserData(): UserData? = userData

    fun getRecentSearch(): RecentSearchModel? =
        Gson().fromJson(
            preferences.getString(
                "recentSearch",
                ""
            ), RecentSearchModel::class.java
        )

    /** True once saveUserData has stored a logged-in user. */
    fun checkLoginUser(): Boolean = preferences.getBoolean("isLogined", false)

    fun saveFilterData(filterData: FilterData) {
        editor.putString("freeFilters", Gson().toJson(filterData))
        editor.apply()
    }

    fun saveAllFilters(filtersData: FiltersData) {
        editor.putString("allFilters", Gson().toJson(filtersData))
        editor.apply()
    }

    /**
     * Falls back to an empty string when no name has been saved.
     */
    val userName: String
        get() = preferences.getString("user_name", "") ?: ""

    /**
     * A null model is written as the JSON text null, which getRecentSearch parses back to null.
     */
    fun saveRecentSearch(model: RecentSearchModel?) {
        val json: String = Gson().toJson(model)
        editor.putString("recentSearch", json)
        editor.apply()
    }

    /**
     * Passing false leaves an earlier stored login flag as it was; nothing here sets it back to
     * false.
     */
    fun saveUserData(isLogined: Boolean, userData: UserData) {
        if (isLogined) {

            editor.putBoolean("isLogined", true)
        }

        // The token is written to the preferences and also set as the in-memory ApplicationGlobal
        // token used by the rest of the app.
        editor.putString("accessToken", userData.token.access.accessToken)
        val accessToken = ApplicationGlobal.accessToken
        ApplicationGlobal.accessToken = userData.token.access.accessToken
        ApplicationGlobal.isPremium = userData.user.isPremium
        userData.user.liveStreamingCount

        val callCount = userData.user.callCount
        ApplicationGlobal.callCount = callCount
        ApplicationGlobal.screenProtectionEnabled = userData.user.isScreenshotProtection
        ApplicationGlobal.audioProtection = userData.user.isAudioProtection
        ApplicationGlobal.videoCallEnabled = userData.user.isVideoProtection
        ApplicationGlobal.nsfwEnabled = userData.user.isNsfwContent
        ApplicationGlobal.liveNotificationEnabled = userData.user.isLiveNotification
        ApplicationGlobal.receivedLikesEnabled = userData.user.isReceivedLikes
        ApplicationGlobal.receivedViewsEnabled = userData.user.isReceivedViews
        ApplicationGlobal.soundEnabled = userData.user.isSound
        ApplicationGlobal.showUsersWithProfileVideos = userData.user.isShowUsersWithProfileVideos
        ApplicationGlobal.liveDurationLeft = userData.user.liveDurationLeft
        ApplicationGlobal.callDurationLeft = userData.user.callDurationLeft
        ApplicationGlobal.remainingLikes = userData.user.remainingLikes

        userData.user.remainingBlockUsers
        val favourites = userData.user.favourites
        // A missing favourites list counts as zero favourites.
        ApplicationGlobal.favouritesCount = favourites?.size ?: 0

        // A null name throws NullPointerException here, after the globals above are already set
        // and while the earlier puts are still pending on the shared editor.
        val split = userData.user.name!!
        editor.putString("user_name", split)

        editor.apply()

        // The whole user object is stored last, and userData reads it back from the same key.
        editor.putString("user", Gson().toJson(userData))
        editor.apply()

    }
}
