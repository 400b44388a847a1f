/*
 * Runs one deferred callback chosen by opcode, casting target to the type that branch needs. The
 * branches close a j2 when its b count is zero, replay a pending hover-exit event on a compose
 * view, request a camera provider for a camera fragment, and tear down a spherical view's surface
 * and texture. Opcode 4 goes to Session.d, and every other value goes to Camera1Adapter.d.
 */
package androidx.camera.core

import android.graphics.SurfaceTexture
import android.view.MotionEvent
import android.view.Surface
import androidx.camera.view.PreviewView
import androidx.compose.ui.platform.AndroidComposeView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.CameraFragment
import com.app.pukka.views.fragments.CameraProviderCallback
import com.opentok.android.Session
import com.stripe.android.camera.Camera1Adapter

// Runs one of several small callbacks, selected by opcode.
public class h0(val opcode: Int, val target: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val holder = target as j2
                // c is set and d.d() is called under lock a before the count check, and close runs
                // here only when b is zero.
                synchronized(holder.a) {
                    holder.c = true
                    holder.d.d()
                    if (holder.b == 0) {
                        holder.close()
                    }
                }
            }
            1 -> {
                val androidComposeView = target as AndroidComposeView
                // T2 is cleared first, so the flag is already off even if the check below throws.
                androidComposeView.T2 = false
                // O2 must be non-null or !! throws, and its masked action must be 10
                // (ACTION_HOVER_EXIT, as the message says) or an IllegalStateException is raised
                // before D receives the event.
                val motionEvent: MotionEvent = androidComposeView.O2!!
                if (motionEvent.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.".toString())
                }
                androidComposeView.D(motionEvent)
            }
            2 -> {
                val fragment = target as CameraFragment
                // The preview's display id is stored before the provider future is requested.
                // CameraProviderCallback is then attached on the executor that
                // androidx.core.content.a.c returns for the fragment's context.
                fragment.displayId = (fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).display.displayId
                val future = androidx.camera.lifecycle.b.c(fragment.requireContext())
                future.a(CameraProviderCallback(fragment, future), androidx.core.content.a.c(fragment.requireContext()))
            }
            3 -> {
                val sphere = target as com.google.android.exoplayer2.ui.spherical.f
                val surface: Surface? = sphere.x
                // Teardown happens only while a surface x exists. If the player's current surface
                // r is that same surface, the player is first detached with Q(null, false) and
                // J(0, 0), so it does not keep using the released surface.
                if (surface != null) {
                    val component = sphere.y
                    if (component != null) {
                        val player = component as com.google.android.exoplayer2.m1
                        player.V()
                        if (surface === player.r) {
                            player.V()
                            player.M()
                            player.Q(null, false)
                            player.J(0, 0)
                        }
                    }
                    val surfaceTexture: SurfaceTexture? = sphere.r
                    val currentSurface: Surface? = sphere.x
                    if (surfaceTexture != null) {
                        surfaceTexture.release()
                    }
                    if (currentSurface != null) {
                        currentSurface.release()
                    }
                    // Both fields are nulled after release, so a later run finds x null and does
                    // nothing.
                    sphere.r = null
                    sphere.x = null
                }
            }
            4 -> Session.d(target as Session)
            else -> Camera1Adapter.d(target as Camera1Adapter)
        }
    }
}
