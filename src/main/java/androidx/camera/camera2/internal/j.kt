/*
 * Runs one of ten two-argument tasks chosen by an integer, casting the payload and the extra value
 * to what each task needs. The early kinds pass camera objects along, kinds 5 and 6 drive story
 * screens, and the later kinds hand work to media or network objects. Any kind above 8 goes to the
 * last branch.
 */
package androidx.camera.camera2.internal

import android.os.Bundle
import android.view.Surface
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.camera.core.t2
import androidx.camera.core.u2
import androidx.camera.core.x2
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.dialgofragments.ImagePickerDialogFragment
import com.app.pukka.views.fragments.StoryPreviewFragment

/** Runs the task selected by [kind] on [payload], with [extra] as its second argument. */
class j(@JvmField val kind: Int, @JvmField val payload: Any?, @JvmField val extra: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() { when(kind) {
        0 -> (payload as u).p(extra as List<Nothing>)
        1 -> { val camera = payload as i0; val useCase = extra as u2
            camera.n("Use case $useCase UPDATED", null)
            camera.a_4.d(useCase.f() + useCase.hashCode(), useCase.k)
            camera.y() }
        2 -> { val target = payload as androidx.camera.core.x1; (extra as androidx.camera.core.impl.r0.a).b(target) }
        3 -> { (payload as androidx.core.util.a<Any>).accept(androidx.camera.core.h(3, extra as Surface)) }
        4 -> { val k = payload as androidx.camera.view.k; val t = extra as t2
            // Both fields are cleared only when g is this very t (by identity, not equals), so a
            // newer value stored in g is left alone.
            if (k.g != null && k.g === t) { k.g = null; k.f = null } }
        5 -> { val l = payload as StoriesFragment; val a = extra as Animation
            // Errors raised inside the try are printed rather than thrown, but the casts above it
            // can still throw.
            StoriesFragment.DEFAULT_INDEX; try { val slideDown = AnimationUtils.loadAnimation(l.requireContext(), R.anim.slide_down)
                (l.findCachedView(ViewIds.clGiftView) as ConstraintLayout).setVisibility(0)
                // The passed animation is set to repeat forever (-1) with a start time of 1000,
                // while the view gets the slide-down; the view is shown, animated, and then set
                // back to gone (8) at once.
                a.setRepeatCount(-1); a.setStartTime(1000)
                (l.findCachedView(ViewIds.clGiftView) as ConstraintLayout).startAnimation(slideDown)
                (l.findCachedView(ViewIds.clGiftView) as ConstraintLayout).setVisibility(8)
            } catch (e: Exception) { println(e) } }
        6 -> { val h = payload as ImagePickerDialogFragment; val image = extra as String
            ImagePickerDialogFragment.transparentStatus; val squel = h.requireContext() as BaseAppCompactActivity
            val from = h.fromSource; val listener = StoryPreviewFragment()
            // The preview fragment receives the image string and the picker's source under the
            // keys "image" and "from", and the picker is dismissed once the fragment is shown.
            val bundle = Bundle(); bundle.putString("image", image); bundle.putString("from", from)
            listener.arguments = bundle
            ActivityHelpers.showFragment(squel, null, R.id.flMainContainerMain, listener,
                R.animator.slide_right_in, R.animator.slide_right_out, false, 1897)
            h.e0(false, false) }
        7 -> { val d = payload as com.giphy.sdk.core.network.api.d; val a = extra as com.giphy.sdk.core.network.api.a
            // The work goes to the executor returned by c() instead of running on the calling
            // thread.
            d.b_3.c().execute(x2(4, a)) }
        8 -> { val a = payload as com.google.android.exoplayer2.audio.l.a; val d = extra as com.google.android.exoplayer2.decoder.d
            com.google.android.exoplayer2.util.d0.a; a.b.e(d) }
        else -> { val a = payload as com.google.android.exoplayer2.drm.g.a
            (extra as com.google.android.exoplayer2.drm.g).U(a.a, a.b) }
    } }
}
