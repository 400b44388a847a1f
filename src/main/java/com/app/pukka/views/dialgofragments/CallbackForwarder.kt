package com.app.pukka.views.dialgofragments

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Lets a function serve as the success listener of a task.
 */
class CallbackForwarder(
    val target: Function1<Any?, Unit>
) : OnSuccessListener<Any?> {

    override fun onSuccess(value: Any?) {
        target(value)
    }

}
