/*
 * Shows a full-screen CameraX viewfinder that counts down six seconds, takes a photo, and hands
 * the saved file's path back to the target fragment. setupViews starts the camera if permission is
 * already held; otherwise it requests permission, and startCamera runs later from
 * onRequestPermissionsResult. setupViews also starts the countdown and fetches the
 * ProcessCameraProvider asynchronously. bindCamera builds preview, capture and analysis use cases
 * and binds them to this fragment's lifecycle. takePhoto writes to photoFile and, on success,
 * passes the path to the target's onActivityResult under "Camera_Image", then dismisses.
 * onDestroyView releases the display listener, the local key-event receiver, the executor and the
 * timer.
 */
package com.app.pukka.views.dialgofragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.PermissionRequester
import com.app.pukka.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.Executors

class CameraDialogFragment : BaseDialogFragment() {

    private val permissionHelper by lazy { PermissionRequester(this) }
    private val displayManager by lazy { requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager  }
    /**
     * A single background thread shared by the luminance analyzer and the capture callbacks, so
     * onImageSaved does not run on the main thread; onDestroyView shuts it down.
     */
    private val cameraExecutor by lazy { Executors.newSingleThreadExecutor() }
    private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext())}
    /**
     * Stays -1 until the block posted in startCamera reads the viewfinder's display, so rotation
     * events are ignored until then.
     */
    private var displayId: Int = -1
    /**
     * Its value at bind time picks the lens and also decides mirroring in takePhoto. setupViews
     * switches it to front right after starting the camera, which is still before bindCamera runs,
     * because that call is either posted or waits for the provider listener.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var previewUseCase: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Assigned in setupViews; onDestroyView cancels it, so setupViews must have run before the
     * view is destroyed.
     */
    private lateinit var countDownTimer: CountDownTimer
    private var photoFile: File? = null
    private var from=""


    override fun getViewModel3(): BaseViewModel? = null

    override fun getLayoutResId(): Int = R.layout.dialog_fragment_camera

    override fun isFullScreen(): Boolean = true

    override fun observeViewModel() {}


    override fun setupViews() {
        // A missing argument becomes the string "null", because toString() is called on a nullable
        // value.
        from= arguments?.getString("from").toString()
         if(permissionHelper.hasCameraPermission()) startCamera()
        else permissionHelper.requestCameraPermission()
        // The countdown starts even while permission is still being requested; when it ends it
        // calls takePhoto, which captures only if imageCapture has already been built.
        countDownTimer = CameraCountDownTimer(this).start()
        lensFacing =  CameraSelector.LENS_FACING_FRONT
        requireView().findViewById<AppCompatButton>(R.id.btnCapture).setOnClickListener{takePhoto()}
        requireView().findViewById<ImageView>(R.id.ivDone).setOnClickListener {
            lifecycleScope.launch {
                // Nothing is delivered until a photo file exists; the path is the one set by the
                // most recent takePhoto call.
                val path = photoFile?.absolutePath ?: return@launch
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra("Camera_Image",path))
                dismiss()
            }
        }
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener{dismiss()}
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // Runs on the main thread once the provider is ready. It binds only when an earlier
        // buildCamera stored the use cases but left camera null, for example because
        // cameraProvider was still null and bindCameraToLifecycle returned null. If nothing has
        // been built yet, the block posted in startCamera does the binding.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            if (camera == null && previewUseCase != null && view != null) bindCamera()
        }, ContextCompat.getMainExecutor(requireContext()))
    }



    /**
     * Keeps capture and analysis rotation in step with the screen: only changes on the display the
     * viewfinder is attached to update targetRotation, and events that arrive with no view are
     * ignored.
     */
    private val displayListener = object : DisplayManager.DisplayListener {

    override fun onDisplayAdded(displayId: Int) = Unit

    override fun onDisplayRemoved(displayId: Int) = Unit

    override fun onDisplayChanged(displayId: Int) {
        view?.let { view ->
            if (displayId == this@CameraDialogFragment.displayId) {
                Log.d(
                    "CameraFragment",
                    "Rotation changed: ${view.display.rotation}"
                )
                imageCapture?.targetRotation=view.display.rotation
                imageAnalysis?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }
}

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes setupViews and startCamera in one place: it stops the analysis and capture
        // thread, cancels the countdown so onTick and onFinish cannot call requireView on a
        // destroyed view, and removes the key receiver and the display listener.
        cameraExecutor.shutdown()
        countDownTimer.cancel()
        localBroadcastManager.unregisterReceiver(keyEventReceiver)
        displayManager.unregisterDisplayListener(displayListener)
    }

    /**
     * Receives local broadcasts with the action "key_event_action", registered in startCamera; the
     * key code is read from the "key_event_extra" int, and the KEYCODE_UNKNOWN default matches no
     * branch.
     */
    private val keyEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)) {
                // When the volume down button is pressed, simulate a shutter button click
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    takePhoto()
                }
            }
        }
    }

    /**
     * Only request code 28 is handled: startCamera runs when the first result is granted;
     * otherwise a long toast is shown and no camera is bound.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            28 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera()
                } else {
                    Toast.makeText(requireContext(),R.string.androidx_camera_default_config_provider, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Registers the key receiver and the display listener, then defers binding with post so the
     * viewfinder is attached and has a display whose id can be read.
     */
    private fun startCamera() {
        val intentFilter = IntentFilter().apply {
            addAction("key_event_action")
        }
        localBroadcastManager.registerReceiver(keyEventReceiver, intentFilter)
        displayManager.registerDisplayListener(displayListener, null)
        requireView().findViewById<PreviewView>(R.id.viewFinder).post {
            // Keep track of the display in which this view is attached
            displayId = requireView().findViewById<PreviewView>(R.id.viewFinder).display.displayId
            bindCamera()
        }
    }

    /**
     * The safe call skips building only when the viewfinder lookup yields null; the function
     * returns that let result and not the Camera.
     */
    private fun bindCamera() = requireView().findViewById<PreviewView>(R.id.viewFinder)?.let { viewFinder -> buildCamera(viewFinder) }

    /**
     * The use cases are stored before binding so the provider listener in setupViews can tell that
     * a build has happened. A binding failure is logged and leaves camera unchanged.
     */
    private fun buildCamera(viewFinder: PreviewView) {
        val previewUseCase = buildPreview(viewFinder)
        val imageCapture   = buildImageCapture()
        val imageAnalysis  = buildImageAnalysis()
        this.previewUseCase = previewUseCase
        this.imageCapture = imageCapture
        this.imageAnalysis = imageAnalysis
        try {
            camera             = bindCameraToLifecycle(previewUseCase, imageCapture, imageAnalysis, lensFacing)
        } catch (exception: Exception) {
            Log.e("CameraFragment", "Use case binding failed", exception)
        }
    }

    private fun buildPreview(viewFinder: PreviewView): Preview = Preview.Builder().build()
        .also { preview -> preview.setSurfaceProvider(viewFinder.surfaceProvider) }

    private fun buildImageCapture(): ImageCapture = ImageCapture.Builder().build()

    /**
     * Frames go to a LuminanceAnalyzer on cameraExecutor with an empty listener, so each frame's
     * brightness is computed and then discarded.
     */
    private fun buildImageAnalysis(): ImageAnalysis = ImageAnalysis.Builder()
        .setDefaultResolution(Size(640, 480))
        .setTargetResolution(Size(1080, 1920))
        .build().also { ia -> ia.setAnalyzer(cameraExecutor, LuminanceAnalyzer{}) }

    private fun bindCameraToLifecycle(previewUseCase: Preview, imageCapture: ImageCapture, imageAnalysis: ImageAnalysis, targetLens: Int): Camera? {
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(targetLens)
            .build()
        // Clears any use cases bound earlier, so a rebind replaces them instead of adding to them.
        // While the provider is not yet available, both calls do nothing and null is returned.
        cameraProvider?.unbindAll()
        return cameraProvider?.bindToLifecycle(this, cameraSelector, previewUseCase, imageCapture, imageAnalysis)
    }

    /**
     * Each call creates a new output file and replaces photoFile, so the Done button and the
     * delivered result refer to the latest capture attempt.
     */
    private fun takePhoto() {
        photoFile = GeneralFunctions.createMediaFile(0,
            requireContext())
        val metadata = ImageCapture.Metadata().apply {
            // Mirror image when using the front camera
            isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        }
        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile!!)
            .setMetadata(metadata)
            .build()

        // Setup image capture listener which is triggered after photo has been taken
        imageCapture?.takePicture(
            outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onError(exc: ImageCaptureException) {
                Log.e("CameraFragment", "Photo capture failed: ${exc.message}", exc)
            }

            // Runs on cameraExecutor; savedUri falls back to photoFile's file Uri when CameraX
            // reports none.
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                val savedUri = output.savedUri ?: Uri.fromFile(photoFile)

                Log.d("CameraFragment", "Photo capture succeeded: $savedUri")
                // The target callback and dismiss must run on the main thread, hence the switch to
                // Dispatchers.Main. Without a target fragment nothing is delivered and the dialog
                // stays open.
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        if (targetFragment != null) {
                            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra("Camera_Image",photoFile!!.absolutePath))
                            dismiss()
                        }
                    }
                }
                // If the folder selected is an external media directory, this is unnecessary
                // but otherwise other apps will not be able to access our images unless we
                // scan them using [MediaScannerConnection]
                val mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(savedUri.toFile().extension)
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(savedUri.toFile().absolutePath),
                    arrayOf(mimeType),
                    CameraDialogImageScanListener()
                )
            }
        })


    }

    /**
     * Counts down from 6000 ms in 1000 ms ticks and shows the whole seconds left: at 5999 ms
     * remaining the text is 5999 / 1000 = 5. When it finishes, it captures automatically and hides
     * the instruction overlay.
     */
    class CameraCountDownTimer(private val cameraFragment: CameraDialogFragment) : CountDownTimer(6000,1000){
        override fun onFinish() {
            cameraFragment.takePhoto()
            cameraFragment.requireView().findViewById<ConstraintLayout>(R.id.clInstructionView).visibility=View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {
        cameraFragment.requireView().findViewById<TextView>(R.id.tvTimer).text = (millisUntilFinished/1000).toString()
        }
    }

    /**
     * Estimates the frame rate over recent frames and passes each frame's mean brightness to its
     * listeners; with no listener, every frame is closed unprocessed.
     */
    class LuminanceAnalyzer(listener: ((luma: Double) -> Unit)?) : ImageAnalysis.Analyzer {

        private val frameTimestamps       = ArrayDeque<Long>(5)
        private val listeners             = ArrayList<(luma: Double) -> Unit>().apply { if(listener != null)add(listener) }
        private var lastAnalyzedTimestamp = 0L
        private var framesPerSecond: Double           = -1.0

        override fun analyze(image: ImageProxy) {
            if(listeners.isEmpty()){ image.close(); return }
            val currentTime = System.currentTimeMillis()
            // push puts the newest timestamp at the head, so peekFirst returns the newest and
            // peekLast the oldest; the loop keeps at most seven entries.
            frameTimestamps.push(currentTime)
            while (frameTimestamps.size >= 8) frameTimestamps.removeLast()
            val timestampFirst = frameTimestamps.peekFirst() ?: currentTime
            val timestampLast = frameTimestamps.peekLast() ?: currentTime
            // Frames per second is the entry count divided by the newest-to-oldest span in
            // milliseconds, times 1000: seven timestamps spanning 200 ms give 1 / (200 / 7) * 1000
            // = 35.
            framesPerSecond = 1.toDouble() / ((timestampFirst - timestampLast).toDouble() / frameTimestamps.size.coerceAtLeast(1).toDouble()) * 1000.0
            lastAnalyzedTimestamp = frameTimestamps.first
            // Averages the bytes of plane 0, read as unsigned 0..255 through and 0xFF, after
            // rewinding so the whole buffer is read. In the default YUV_420_888 format that plane
            // holds luminance.
            val planes = image.planes
            val buffer = planes[0].buffer
            buffer.rewind()
            val data = ByteArray(buffer.remaining()).also { buffer.get(it) }
            val pixels = data.map { it.toInt() and 0xFF }
            val frameLum = pixels.average()
            listeners.forEach { it(frameLum) }
            // The proxy must be closed for CameraX to deliver the next frame.
            image.close()
        }
    }

}
