/*
 * Implements five single-method callback interfaces in one class, each casting the shared owner to
 * the type its callback needs. One takes a photo after permission checks, one refreshes a list
 * fragment, one schedules a precapture task on the camera control's executor, one reads t0() from
 * owner, and one cancels a scheduled future without interrupting it.
 */
package androidx.camera.camera2.internal

import android.content.pm.PackageManager
import android.os.Build
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.utils.PermissionRequester
import com.app.pukka.views.fragments.BaseListFragment
import com.app.pukka.views.fragments.CameraFragment
import com.hluhovskyi.camerabutton.CameraButton
import java.util.concurrent.ScheduledFuture

/** Forwards several single-method callbacks to [owner]. */
class l(@JvmField val owner: Any?) : androidx.concurrent.futures.b.c<Any?>, SwipeRefreshLayout.f, CameraButton.c,
    com.google.android.gms.tasks.f<Any?>, io.sentry.j0.b {
    override fun a() { val f = owner as CameraFragment; CameraFragment.NO_REQUEST
        // On SDK 33+ a missing READ_MEDIA_IMAGES triggers a permission request instead of a photo.
        // Below 33, CAMERA and WRITE_EXTERNAL_STORAGE must both be granted, otherwise nothing
        // happens.
        if (Build.VERSION.SDK_INT >= 33) { if (androidx.core.content.a.a(f.requireContext(), "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) (f.permissionHelper.value as PermissionRequester).requestPermissions()
        else f.takePhoto()
        } else if (androidx.core.content.a.a(f.requireContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
            && androidx.core.content.a.a(f.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) f.takePhoto()
    }
    override fun b() { val f = owner as BaseListFragment; BaseListFragment.DEFAULT_INDEX; f.refreshData() }
    /**
     * Returns a tag string for the future, while the completer a goes to task p, which runs on the
     * control's executor.
     */
    override fun f(a: androidx.concurrent.futures.b.a<Any?>): Any? { val o: u = owner as u; val task = p(0, o, a); o.c.execute(task); return "triggerAePrecapture" }
    override fun g(): Any? = (owner as io.sentry.k0).t0()
    /**
     * cancel(false) does not interrupt a scheduled task that is already running; it only stops one
     * that has not yet started.
     */
    override fun onComplete(l: com.google.android.gms.tasks.l<Any?>) { (owner as ScheduledFuture<*>).cancel(false) }
}
