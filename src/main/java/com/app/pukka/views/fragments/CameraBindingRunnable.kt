/*
 * Runs once the camera provider future completes. It stores the provider on CameraFragment2 and
 * then binds the use cases, in that order so that binding sees the provider.
 */
package com.app.pukka.views.fragments

import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture

class CameraBindingRunnable(private val fragment: CameraFragment2,private val future: ListenableFuture<ProcessCameraProvider>) : Runnable{
    override fun run() {
        try {
            val cameraProvider=future.get()
            fragment.cameraProvider= cameraProvider
            fragment.bindCameraUseCases()
        }catch (throwable: Throwable){
            // Failures from get() or from binding are rethrown unchanged.
            throw throwable
        }
    }


}
