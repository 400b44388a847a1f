package androidx.camera.camera2.internal

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.Surface
import com.app.pukka.VideoTrimmer.view.TimeLineView
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.SubscriberKit
import com.stripe.android.camera.Camera1Adapter
import androidx.camera.core.u2
import io.sentry.SentryOptions
import org.otwebrtc.VideoFileRenderer
import org.otwebrtc.VideoFrame

class b0(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val camera = target as i0
                val useCases = argument as Collection<u2>
                val detached = ArrayList<u2>()
                for (useCase in useCases) {
                    val attachState = camera.a_4
                    // The key is the string from f() joined with the hash code, and removal below
                    // must build exactly the same key.
                    val key = useCase.f() + useCase.hashCode()
                    val attachInfos = attachState.b
                    // Only use cases with an entry whose b flag is set are removed. Entries that
                    // are missing or unflagged are skipped.
                    if (if (!attachInfos.containsKey(key)) false else (attachInfos.get(key) as androidx.camera.core.impl.m1.a).b) {
                        val removeKey = useCase.f() + useCase.hashCode()
                        camera.a_4.b.remove(removeKey)
                        detached.add(useCase)
                    }
                }
                if (!detached.isEmpty()) {
                    camera.n("Use cases [" + TextUtils.join(", ", detached) + "] now DETACHED for camera", null)
                    for (useCase in detached) {
                        // Clearing q.h happens once even if several detached use cases are b2,
                        // hence the break.
                        if (useCase is androidx.camera.core.b2) {
                            camera.q.h = null
                            break
                        }
                    }
                    camera.k()
                    // With no use cases left the camera is closed, and the early return skips the
                    // y, v and s steps below.
                    if (camera.a_4.b().isEmpty()) {
                        camera.q.i()
                        camera.v()
                        camera.q.o(false)
                        camera.H = c1()
                        camera.n("Closing camera.", null)
                        when (camera.d_3) {
                            i0.e.OPENED -> {
                                camera.w(i0.e.CLOSING)
                                camera.l()
                            }
                            i0.e.OPENING, i0.e.REOPENING -> {
                                val cancelled = camera.r.a()
                                camera.w(i0.e.CLOSING)
                                // o() runs only when r.a() reports a cancellation, after checking
                                // q().
                                if (cancelled) {
                                    androidx.camera.camera2.internal.compat.quirk.c.t(null, camera.q())
                                    camera.o()
                                }
                            }
                            i0.e.PENDING_OPEN -> {
                                // Dropping back to INITIALIZED requires that y_2 is already null.
                                androidx.camera.camera2.internal.compat.quirk.c.t(null, camera.y_2 == null)
                                camera.w(i0.e.INITIALIZED)
                            }
                            else -> {
                                camera.n("close() ignored due to being in state: " + camera.d_3, null)
                            }
                        }
                        return
                    }
                    camera.y()
                    camera.v()
                    // s() is only needed while the camera stays open. Other states skip it.
                    if (camera.d_3 == i0.e.OPENED) {
                        camera.s()
                    }
                }
            }
            1 -> {
                (target as androidx.core.util.a<Any?>).accept(
                    androidx.camera.core.h(4, argument as Surface)
                )
            }
            2 -> {
                val timeLineView = target as TimeLineView
                // invalidate() makes the timeline redraw with the new thumbnails.
                timeLineView.thumbnails = argument as android.util.LongSparseArray<Bitmap>
                timeLineView.invalidate()
            }
            3 -> {
                val dispatcher = target as com.google.android.exoplayer2.audio.l.a
                dispatcher.b.s(argument as Exception)
            }
            4 -> {
                val dai = target as com.google.android.exoplayer2.drm.g.a
                (argument as com.google.android.exoplayer2.drm.g).p(dai.a, dai.b)
            }
            5 -> {
                val view = target as com.google.android.exoplayer2.ui.spherical.f
                val surfaceTexture = argument as SurfaceTexture
                val oldSurfaceTexture = view.r
                val oldSurface = view.x
                // The new texture and surface are installed and handed to the player before the
                // old ones are released, so the player is never left pointing at a released
                // surface.
                view.r = surfaceTexture
                val surface = Surface(surfaceTexture)
                view.x = surface
                val videoComponent = view.y
                if (videoComponent != null) {
                    val player = videoComponent as com.google.android.exoplayer2.m1
                    player.V()
                    player.M()
                    player.N(2, 8, null)
                    player.Q(surface, false)
                    player.J(-1, -1)
                }
                // Both old values are null on the first call, so their release is skipped.
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            6 -> {
                PublisherKit.j(target as PublisherKit,argument as Array<PublisherKit.PublisherRtcStats>)
            }
            7 -> {
                Session.o(target as Session,argument as Connection)
            }
            8 -> {
                SubscriberKit.x(target as SubscriberKit,argument as OpentokError)
            }
            9 -> {
                Camera1Adapter.e(target as Camera1Adapter,argument as Throwable)
            }
            10 -> {
                (target as io.sentry.w).a((argument as SentryOptions).flushTimeoutMillis)
            }
            else -> {
                VideoFileRenderer.b(
                    target as VideoFileRenderer,
                    argument as VideoFrame
                )
            }
        }
    }
}
