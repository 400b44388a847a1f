/*
 * Runs one of seven small tasks chosen by an integer, casting the single payload to the type that
 * task needs. Kinds 0 and 4 read shared collections under a lock. The other kinds make one call on
 * a fragment, publisher or view, and any kind outside 0–5 goes to the camera view branch.
 */
package androidx.camera.camera2.internal

import com.app.pukka.ViewIds
import com.app.pukka.views.dialgofragments.AutoDismissDialogFragment
import com.app.pukka.views.dialgofragments.ImagePickerDialogFragment
import com.app.pukka.views.fragments.AppBarFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.messaging.y
import com.opentok.android.PublisherKit
import com.stripe.android.camera.scanui.CameraView
import java.util.LinkedHashSet

/** Runs the task selected by [kind] on [payload]. */
class d1(@JvmField val kind: Int, @JvmField val payload: Any?) : Runnable {
    override fun run() { when(kind) { 0 -> { val b = payload as e1.a; val set = LinkedHashSet<x1>()
            synchronized(b.`this$0`.b) {
                // Both collections are copied while the lock is held, and the set drops
                // duplicates, so each element is called only once even when it is listed in both.
                set.addAll(LinkedHashSet(b.`this$0`.e))
                set.addAll(LinkedHashSet(b.`this$0`.c))
            }
            for (x in set) x.b().k(x)
        }
        1 -> { val b = payload as AutoDismissDialogFragment; AutoDismissDialogFragment.fromType; b.e0(false, false) }
        2 -> { val b = payload as ImagePickerDialogFragment; ImagePickerDialogFragment.transparentStatus; b.registerReceivers() }
        3 -> { val b = payload as AppBarFragment; AppBarFragment.defaultIndex; (b.getCachedView(ViewIds.appBarLayout) as AppBarLayout).setExpanded(true) }
        4 -> { val store = payload as y
            synchronized(store.d) {
                val editor = store.a.edit()
                val key = store.b
                val builder = StringBuilder()
                // Each entry is followed by the separator, so entries a and b with a separator of
                // "," are stored as "a,b,".
                for (s in store.d) { builder.append(s); builder.append(store.c) }
                editor.putString(key, builder.toString()).commit()
            }
        }
        5 -> PublisherKit.b(payload as PublisherKit)
        else -> CameraView.c(payload as CameraView) } } }
