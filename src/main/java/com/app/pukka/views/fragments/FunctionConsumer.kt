/*
 * Adapts one lambda to both a Play services success listener and an RxJava consumer, passing each
 * value through unchanged.
 */
package com.app.pukka.views.fragments

import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.functions.Consumer

class FunctionConsumer(private val callback: (result: Any?) -> Unit) :
    OnSuccessListener<Any>, Consumer<Any> {

    override fun onSuccess(it: Any?) {
        callback(it)
    }

    override fun accept(t: Any?) {
        callback(t)
    }

}
