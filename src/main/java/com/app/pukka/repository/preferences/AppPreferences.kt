package com.app.pukka.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.RecentSearchModel
import com.app.pukka.repository.models.UserData
import com.app.pukka.utils.ApplicationGlobal
import com.google.gson.i

/**
 * All writes share this one editor, so edits staged by any method are committed by whichever
 * apply() runs next.
 */
class AppPreferences(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("Kaimzz", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = preferences.edit()
    
    /**
     * Clears the in-memory token as well as every stored key, so the running process stops sending
     * the old token.
     */
    fun clearAll() {
        val accessToken = ApplicationGlobal.accessToken
        ApplicationGlobal.accessToken = ""
        editor.clear()
        editor.apply()
    }

    /**
     * Read from preferences on every access with nothing cached, so a later save is seen at once.
     */
    val filterData: FilterData?
        get() = i().b(FilterData::class.java, preferences.getString("freeFilters", ""))

    val userData: UserData?
        get() = i().b(UserData::class.java, preferences.getString("user", ""))

    val recentSearch: RecentSearchModel?
        get() = i().b(
            RecentSearchModel::class.java, preferences.getString(
                "recentSearch",
                ""
            )
        )

    /**
     * Never null: a missing key or a stored null comes back as "".
     */
    val userName: String
        get() = preferences.getString("user_name", "") ?: ""

    fun saveRecentSearch(model: RecentSearchModel?) {
        val json: String = i().g(model)
        editor.putString("recentSearch", json)
        editor.apply()
    }

    fun saveUserData(isLogined: Boolean, userData: UserData) {
        // Only ever sets the flag to true; passing false leaves any earlier stored value as it
        // was.
        if (isLogined) {

            editor.putBoolean("isLogined", true)
        }

        editor.putString("accessToken", userData.token.access.accessToken)
        val accessToken = ApplicationGlobal.accessToken
        // Kept equal to the value staged under "accessToken" above, so memory and storage agree
        // after this call.
        ApplicationGlobal.accessToken = userData.token.access.accessToken
        ApplicationGlobal.isPremium = userData.user.isPremium
        userData.user.liveStreamingCount

        val callCount = userData.user.callCount
        ApplicationGlobal.callCount = callCount
        ApplicationGlobal.screenshotProtection = userData.user.isScreenshotProtection
        ApplicationGlobal.audioProtection = userData.user.isAudioProtection
        ApplicationGlobal.videoProtection = userData.user.isVideoProtection
        ApplicationGlobal.nsfwContent = userData.user.isNsfwContent
        ApplicationGlobal.liveNotification = userData.user.isLiveNotification
        ApplicationGlobal.receivedLikes = userData.user.isReceivedLikes
        ApplicationGlobal.receivedViews = userData.user.isReceivedViews
        ApplicationGlobal.sound = userData.user.isSound
        ApplicationGlobal.showUsersWithProfileVideos = userData.user.isShowUsersWithProfileVideos
        ApplicationGlobal.liveDurationLeft = userData.user.liveDurationLeft
        ApplicationGlobal.callDurationLeft = userData.user.callDurationLeft
        ApplicationGlobal.remainingLikes = userData.user.remainingLikes

        userData.user.remainingBlockUsers
        val favourites = userData.user.favourites
        // Null favourites count as zero.
        ApplicationGlobal.favouritesCount = favourites?.size ?: 0

        // A null name throws here, after the globals above are updated but before the staged edits
        // are applied.
        val split = userData.user.name!!
        editor.putString("user_name", split)

        editor.apply()

        // Applied separately, after "user_name".
        editor.putString("user", i().g(userData))
        editor.apply()

    }
}
