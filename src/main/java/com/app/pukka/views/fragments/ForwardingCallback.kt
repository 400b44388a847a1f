package com.app.pukka.views.fragments

import com.hluhovskyi.camerabutton.CameraButton
import io.reactivex.functions.Consumer
import java.util.Objects

/**
 * Each interface method casts target to the type it needs and throws ClassCastException if target
 * is anything else.
 */
class ForwardingCallback(private val target: Any) :
    Consumer<Any?>,CameraButton.c,com.google.android.gms.tasks.c<Any?, Any?>,com.google.firebase.components.d<Any?> {
    override fun d(container: com.google.firebase.components.u): Any? {
        return target
    }

    override fun then(task: com.google.android.gms.tasks.l<Any?>): Any? {
        val completionSource = target as com.google.android.gms.tasks.m<Any?>
        // Passes task.l() on when task.p() is true; otherwise requires a non-null task.k() and
        // passes that to c.
        if (task.p()) {
            completionSource.d(task.l())
        } else {
            val exception = task.k()
            Objects.requireNonNull(exception)
            completionSource.c(exception)
        }
        return null
    }

    override fun a() {
        (target as CameraFragment2).takePhoto()
    }

    override fun accept(value: Any?) {
        (target as (Any?) -> Any).invoke(value)
    }
}
