/*
 * Lets one target serve two callbacks. A camera button photo event calls takePhoto on the target
 * as a CameraFragment2, and accept invokes the target as a function with the value.
 */
package com.app.pukka.views.fragments

import com.hluhovskyi.camerabutton.CameraButton
import io.reactivex.functions.Consumer

class ForwardingCallback(private val target: Any) :
    Consumer<Any?>, CameraButton.OnPhotoEventListener {

    override fun onClick() {
        (target as CameraFragment2).takePhoto()
    }

    override fun accept(value: Any?) {
        (target as (Any?) -> Any).invoke(value)
    }
}
