/*
 * Runs when the camera provider future completes. It takes the provider from the future, stores it
 * on CameraFragment, and then binds the camera use cases.
 */
package com.app.pukka.views.fragments

import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture

class CameraProviderCallback(private val fragment: CameraFragment,private val future:ListenableFuture<ProcessCameraProvider>) : Runnable {
    override fun run() {
        try {
            var cameraProvider=future.get()
            fragment.cameraProvider=cameraProvider
            // Both branches make the same call, so the title value does not change what happens.
            if(fragment.title=="FROM"){
                fragment.bindCameraUseCases()
            }else{
                fragment.bindCameraUseCases()
            }

        } catch (throwable: Throwable) {
            throw throwable
        }
    }
}
