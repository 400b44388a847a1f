/*
 * Task success listener that hands the result unchanged to callback; both kind branches do the
 * same, so kind has no effect.
 */
package com.app.pukka.utils

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackListener(val callback: (Any?) -> Unit, val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> kotlin.run {
                callback.invoke(result)
            }
            else -> kotlin.run {
                callback.invoke(result)
            }
        }
    }
}
