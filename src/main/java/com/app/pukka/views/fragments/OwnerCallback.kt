package com.app.pukka.views.fragments

import android.database.Cursor
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import java.util.concurrent.atomic.AtomicReference

/**
 * The interface that gets called decides what owner must be: HomeFragment for onRefresh,
 * SQLiteEventStore for apply, and AtomicReference for d. Any other owner fails the cast with
 * ClassCastException.
 */
class OwnerCallback(private val owner: Any) : SwipeRefreshLayout.OnRefreshListener,
    SQLiteEventStore.Function<Any?, Any?>, io.sentry.b1 {

    override fun onRefresh() {
        owner as HomeFragment
        // The page is reset before both loads, which receive it as the string "0".
        owner.nearbyPage = 0
        val viewModel = owner.getHomeViewModel()
        viewModel.loadStories(
            owner.nearbyPage.toString(),
            false,
            HomeFragment.latitude,
            HomeFragment.longitude
        )
        viewModel.fetchNearbyUsers(
            HomeFragment.latitude.toString(),
            HomeFragment.longitude.toString(),
            owner.nearbyPage.toString(),
            false
        )
    }

    override fun apply(input: Any?): Any? {
        val eventStore = owner as SQLiteEventStore
        val cursor = input as Cursor
        // Each row must have an int in column 0 and a string in column 1. Every row is recorded as
        // dropped with MESSAGE_TOO_OLD.
        while(cursor.moveToNext()){
            val backendHash = cursor.getInt(0)
            val cacheKey =
                cursor.getString(1)
            eventStore.recordLogEventDropped(backendHash.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, cacheKey)
        }
        return null
    }

    override fun d(holder: io.sentry.a1) {
        (owner as AtomicReference<Any?>).set(holder.d)
    }

}
