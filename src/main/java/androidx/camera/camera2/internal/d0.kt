/*
 * Runnable that performs one deferred task picked by opcode: releasing a surface and a texture,
 * showing a toast, binding the camera once its provider is ready, forwarding OpenTok stats or mute
 * events, passing a transaction to a(..., false), or, for opcode 8 and any unlisted value, a
 * VideoFileRenderer step with a latch.
 */
package androidx.camera.camera2.internal

import android.graphics.SurfaceTexture
import android.view.Surface
import android.widget.Toast
import androidx.camera.core.t2
import com.app.pukka.views.activities.TrimmerActivity
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.opentok.android.MuteForcedInfo
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.SubscriberKit
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import org.otwebrtc.VideoFileRenderer

class d0(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val surface = target as Surface
                val texture = argument as SurfaceTexture
                surface.release()
                texture.release()
            }
            1 -> {
                (target as androidx.camera.core.b2.d).b(argument as t2)
            }
            2 -> {
                val activity = target as TrimmerActivity
                val message = argument as String
                // The duration value 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, message, 0).show()
            }
            3 -> {
                val fragment = target as VideoRecorderFragment
                val cameraProviderFuture: Future<*> = argument as com.google.common.util.concurrent.a<*>
                // get() blocks the running thread until the provider future completes and throws
                // if it failed, so bindCamera runs only after the provider is set.
                fragment.cameraProvider = cameraProviderFuture.get() as androidx.camera.lifecycle.b
                fragment.openedFrom == "FROM"
                fragment.bindCamera()
            }
            4 -> {
                PublisherKit.a(target as PublisherKit,argument as Array<PublisherKit.PublisherVideoStats>)
            }
            5 -> {
                Session.G(target as Session,argument as MuteForcedInfo)
            }
            6 -> {
                SubscriberKit.a(target as SubscriberKit,argument as SubscriberKit.SubscriberVideoStats)
            }
            7 -> {
                (target as io.sentry.android.core.k).a(argument as io.sentry.d0, false);
            }
            else -> {
                VideoFileRenderer.a((target as VideoFileRenderer), (argument as CountDownLatch))
            }
        }
    }
}
