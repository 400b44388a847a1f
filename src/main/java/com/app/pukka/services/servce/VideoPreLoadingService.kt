package com.app.pukka.services.servce

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.util.Log
import com.app.pukka.utils.ApplicationGlobal
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter

/**
 * Started with the "videoList" string list of story video URLs. Each video is written into the
 * app's media cache (ApplicationGlobal.cacheManager) off the main thread, one after the other, so
 * the players that read through that cache start them without waiting for the network. A video
 * that fails to load is skipped. The service stops itself when its list is done.
 */
class VideoPreLoadingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val videoList = intent?.getStringArrayListExtra("videoList") ?: arrayListOf()
        val cache = ApplicationGlobal.cacheManager
        if (videoList.isEmpty() || cache == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        Thread {
            val dataSource = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true))
                .createDataSource()
            for (videoUrl in videoList) {
                try {
                    CacheWriter(dataSource, DataSpec(Uri.parse(videoUrl)), null, null).cache()
                } catch (e: Exception) {
                    Log.e("VideoPreLoadingService", "preload failed: $videoUrl", e)
                }
            }
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
