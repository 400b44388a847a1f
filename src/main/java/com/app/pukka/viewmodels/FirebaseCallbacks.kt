package com.app.pukka.viewmodels

import android.util.Log
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import java.util.concurrent.TimeUnit
import org.otwebrtc.VideoFrame
import org.otwebrtc.VideoSink
import org.otwebrtc.VideoSource

/**
 * One class serves several unrelated callback interfaces. Each override casts target to the type
 * it needs, so a target of another type throws ClassCastException when that callback fires.
 */
class FirebaseCallbacks(val target: Any)
    : Deferred.DeferredHandler<AnalyticsConnector>,
    OnCompleteListener<String>,
    SynchronizationGuard.CriticalSection<Any?>,
    Continuation<com.google.firebase.crashlytics.internal.common.y, Boolean>,
    VideoSink {

    override fun handle(event: Provider<AnalyticsConnector>) {
        val crashlyticsWrapper = target as com.google.firebase.crashlytics.a
        kotlin.jvm.internal.e0.g.d("AnalyticsConnector now available.")
        val analyticsConnector = event.get()
        val firebaseAnalyticsForCrashlytics = androidx.transition.s(analyticsConnector)
        val breadcrumbHandlerFromReference = com.google.firebase.crashlytics.b()
        var deferredAnalyticsListener = analyticsConnector.b(
            "clx",
            breadcrumbHandlerFromReference
        )
        // If registering under the "clx" origin returns null, registration is retried under
        // "crash". Success on the retry only logs an update warning.
        if (deferredAnalyticsListener == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d(
                    "FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            deferredAnalyticsListener = analyticsConnector.b(
                "crash",
                breadcrumbHandlerFromReference)
            if (deferredAnalyticsListener != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved " +
                     "performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        if (deferredAnalyticsListener != null) {
            kotlin.jvm.internal.e0.g.d("Registered Firebase Analytics listener.")
            val breadcrumbHandlerLimited = androidx.lifecycle.i0(
                12,
                0
            )
            val breadcrumbHandlerAsync = com.google.firebase.crashlytics.internal.analytics.c(
                firebaseAnalyticsForCrashlytics,
                TimeUnit.MILLISECONDS
            )

            // Pass every stored breadcrumb handler on to the new source
            synchronized(crashlyticsWrapper) {
                for (breadcrumb in crashlyticsWrapper.c) {
                    breadcrumbHandlerLimited.a(breadcrumb)
                }
                // Both the listener and crashlyticsWrapper receive the same two handlers. Because
                // this happens inside the lock, code synchronized on crashlyticsWrapper never sees
                // one updated without the other.
                breadcrumbHandlerFromReference.b = breadcrumbHandlerLimited
                breadcrumbHandlerFromReference.a = breadcrumbHandlerAsync
                crashlyticsWrapper.b = breadcrumbHandlerLimited
                crashlyticsWrapper.a = breadcrumbHandlerAsync
            }
        } else {
            // Both registration attempts returned null, so no handlers are replaced.
            kotlin.jvm.internal.e0.g.n(
                "Could not register Firebase Analytics listener; a listener is already registered.",
                null
            )
        }
    }

    /**
     * The critical section has no result, so it always returns null.
     */
    override fun execute(): Any? {
        (target as com.google.android.datatransport.runtime.scheduling.jobscheduling.l).run {
            i.c()
            return null
        }
    }

    /**
     * Returns true only when the task succeeded. The report file is then deleted, and a failed
     * delete is logged but still counts as success.
     */
    override fun then(task: Task<com.google.firebase.crashlytics.internal.common.y>): Boolean {
        var success = false

        if (task.isSuccessful) {
            val result = task.result
            kotlin.jvm.internal.e0.g.d("Crashlytics report successfully enqueued to DataTransport: " + result.c())
            val reportFile = result.b()
            if (reportFile.delete()) {
                kotlin.jvm.internal.e0.g.d("Deleted report file: " + reportFile.getPath())
            } else {
                kotlin.jvm.internal.e0.g.n(
                    "Crashlytics could not delete report file: "
                            + reportFile.getPath(), null
                )
            }
            success = true
        } else {
            // A failed enqueue leaves the report file in place and returns false.
            Log.w(
                "FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
        }

        return success
    }

    /**
     * On failure deviceToken keeps its previous value, which is empty until a fetch succeeds.
     */
    override fun onComplete(task: Task<String>) {

        (target as InstagramViewModel)
            .run {

                if (!task.isSuccessful) {
                    Log.w("ContentValues", "Fetching FCM registration token failed", task.exception);
                    return
                }

                // Get new FCM registration token
                deviceToken = task.result as String
            }

    }

    /**
     * Forwards every frame, including null, to the VideoSource held in target.
     */
    override fun onFrame(videoFrame: VideoFrame?) {
        VideoSource.d(target as VideoSource, videoFrame)
    }
}
