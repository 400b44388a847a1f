package com.app.pukka.utils

import android.app.Application
import android.view.ViewGroup
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.app.pukka.repository.models.EventFilter
import com.app.pukka.repository.models.FavouriteFilterModel
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.LiveFilter
import com.app.pukka.repository.models.StoriesFilter
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.views.activities.CustomErrorActivity
import com.app.pukka.views.activities.SplashActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.Locale
import java.util.TimeZone

/**
 * The application: sets up image loading, the media cache and the crash screen, and holds the
 * process-wide session state the screens share.
 */
class ApplicationGlobal : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A new process goes on with the session the last login stored.
        accessToken = AppPreferences(this).preferences.getString("accessToken", "") ?: ""
        // And with the language picked in the settings, else the device's.
        language = AppPreferences(this).preferences.getString("language", Locale.getDefault().language) ?: ""
        // A quarter of the heap for decoded bitmaps.
        val memoryCacheSize = minOf(Runtime.getRuntime().maxMemory() / 4, Int.MAX_VALUE.toLong())
        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(MemoryCacheParamsSupplier(memoryCacheSize))
                // Fresco's Java memory chunks and transcoder, which need none of its native libraries.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build()
        )
        if (cacheManager == null) {
            cacheManager = SimpleCache(
                File(cacheDir, "media"),
                LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
                ExoDatabaseProvider(this)
            )
        }
        // The crash screen: the library's own start-up provider is not in this manifest.
        CaocConfig.Builder.create()
            .errorActivity(CustomErrorActivity::class.java)
            .restartActivity(SplashActivity::class.java)
            .apply()
        CustomActivityOnCrash.install(this)
    }

    companion object {
        var instance: ApplicationGlobal? = null

        // Sent with every request and socket message.
        var accessToken: String = ""
        var timeZoneId: String = TimeZone.getDefault().id
        var language: String = Locale.getDefault().language

        var isPremium: Boolean = false
        var callCount: Int = 0
        var callDurationLeft: Int = 0
        var liveDurationLeft: Int = 0
        var remainingLikes: Int = 0
        var favouritesCount: Int = 0
        var totalCoins: Int = 0
        var ratingCount: Int = 0
        var filterFlag: Boolean = false

        // The user's settings, in the order the settings request sends them.
        var screenProtectionEnabled: Boolean = false
        var audioProtection: Boolean = false
        var videoCallEnabled: Boolean = false
        var nsfwEnabled: Boolean = false
        var liveNotificationEnabled: Boolean = false
        var receivedLikesEnabled: Boolean = false
        var receivedViewsEnabled: Boolean = false
        var soundEnabled: Boolean = false
        var showUsersWithProfileVideos: Boolean = false

        // The conversation whose chat screen is open, null when none is.
        var conversationId: String? = null

        var favouriteFilter: FavouriteFilterModel = FavouriteFilterModel()
        var eventFilter: EventFilter = EventFilter()
        var storiesFilter: StoriesFilter = StoriesFilter()
        var liveFilter: LiveFilter = LiveFilter()

        var selectedLocation: String = ""
        /** The place picked in search, as the home feed shows it: selectedLocation under another name. */
        var selectedLocationName: String
            get() = selectedLocation
            set(value) { selectedLocation = value }
        var isLocationSelected: Boolean = false
        var isSearchActive: Boolean = false
        var cityName: String? = ""

        var gifts: ArrayList<Gift?> = ArrayList()
        var cardLayoutParams: ViewGroup.LayoutParams? = null
        var cacheManager: SimpleCache? = null
    }
}
