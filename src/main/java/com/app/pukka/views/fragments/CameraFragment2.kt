/*
 * Runs a full-screen CameraX screen that shows a preview, takes photos and records videos, and
 * hands the resulting file paths to deliverPaths. onResume starts a permission check. Once the
 * permissions pass, registerReceivers sets up the key-event receiver and the display listener,
 * which onPause removes again. bindCameraUseCases builds the preview, photo, analysis and video
 * use cases and binds them to the view lifecycle; a lens flip rebuilds them. Photo saves,
 * recording events and frame analysis run on one single-thread executor. Photo paths are moved
 * back to the handler's thread before they are added to capturedPaths and delivered.
 */
package com.app.pukka.views.fragments

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.util.Preconditions
import androidx.camera.view.PreviewView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.beltelio.uwmediapicker.UwMediaPicker
import com.beltelio.uwmediapicker.model.UwMediaPickerMediaModel
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.PermissionRequester
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.hluhovskyi.camerabutton.CameraButton
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Extends the shared dialog base and handles clicks for the gallery, flip, toolbar-right and flash
 * icons registered in setupViews.
 */
open class CameraFragment2 : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutResId() = R.layout.fragment_video_recorder

    private lateinit var mMediaFile: File
    /**
     * startTimeMillis and elapsedMillis measure the current recording with
     * SystemClock.uptimeMillis. accumulatedMillis only grows in onDestroyView, so its time is
     * carried into the next display.
     */
    private var startTimeMillis: Long = 0L
    private var elapsedMillis: Long = 0L
    private var accumulatedMillis: Long = 0L
    /**
     * Tracks the torch state that onClick toggles, because CameraControl is only told the new
     * state and is never read back.
     */
    private var flashOn: Boolean = false
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * Grows with every saved photo and every gallery result, and the whole list is delivered each
     * time; after two photos, the second delivery holds both paths.
     */
    private val capturedPaths = arrayListOf<String>()

    val permissionHelper by lazy { PermissionRequester(this) }
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, so posts
     * from camera callbacks run back on that thread.
     */
    private val handler = Handler()


    /**
     * Shows the accumulated plus current recording time as mm:ss and reposts itself until removed
     * when recording finishes or in onDestroyView.
     */
    private val timerRunnable: Runnable = object : Runnable {
        override fun run() {
            val current = SystemClock.uptimeMillis()
            elapsedMillis = current - startTimeMillis
            val totalMillis = accumulatedMillis + elapsedMillis
            // Calculate the number of seconds
            val seconds = (totalMillis / 1000).toInt()

            // Worked example: accumulatedMillis 65000 plus elapsedMillis 2500 gives 67500 ms,
            // which is 67 seconds, so minutes 1 and seconds2 7 show as "01:07".
            val minutes = seconds / 60
            val seconds2 = seconds % 60
            val milliseconds = totalMillis % 1000
            val minString: String = String.format("%02d", minutes)
            val secondString: String = String.format("%02d", seconds2)

            val timeMinSec: String = "$minString:$secondString"
            requireView().findViewById<TextView>(ViewIds.tvTimeCount).text = timeMinSec
            // A zero delay queues the next update behind work already on the looper; the loop ends
            // only through removeCallbacks.
            handler.postDelayed(this, 0)
        }
    }

    /**
     * Runs delivery on the UI thread so capture callbacks can call it; nothing is delivered if the
     * fragment is detached.
     */
    fun deliverPaths(paths:ArrayList<String>) {
        activity?.runOnUiThread(androidx.camera.camera2.internal.o(4, this, paths));
    }

    private fun startRecording() {
        // The returned file receives the video, and CameraCaptureListener is handed the same file
        // so it can report on it.
        val mediaFile = GeneralFunctions.createMediaFile(
            1,
            requireContext()
        )
        val outputOptions = FileOutputOptions.Builder(mediaFile).build()
        // Stays null if bindCameraUseCases has not yet created videoCapture, and then the later
        // stop in onFinish does nothing; audio is enabled, so RECORD_AUDIO must already be
        // granted.
        recording = videoCapture?.output?.prepareRecording(requireContext(), outputOptions)
            ?.withAudioEnabled()
            ?.start(mCameraExecutor, CameraCaptureListener(mediaFile, this))
    }

    /**
     * Reached from checkPermissions once permissions pass. Both registrations are undone in
     * onPause, and onResume runs the check again, so they are made once per resume.
     */
    fun registerReceivers() {
        val filter = IntentFilter().apply { addAction("key_event_action") }
        localBroadcastManager.registerReceiver(keyReceiver, filter)

        displayManager.registerDisplayListener(displayListener, null)

        requireView().findViewById<PreviewView>(ViewIds.viewFinder).post(androidx.camera.camera2.internal.r(6, this));

    }

    /**
     * mMediaFile holds the file of the latest call; the saved-photo callback uses the file taken
     * for its own call.
     */
    fun takePhoto() {
        this.mMediaFile = GeneralFunctions.createMediaFile(
            0,
            requireContext()
        )
        val mediaFile = this.mMediaFile
        // Front lens (CameraX value 0) photos are stored mirrored horizontally, matching what the
        // preview shows; back-lens photos are not.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(this.mMediaFile)
            .setMetadata(ImageCapture.Metadata().also {
                it.isReversedHorizontal = lensFacing == 0
            }).build()
        imageCapture?.takePicture(
            outputOptions, mCameraExecutor, object : ImageCapture.OnImageSavedCallback {
                // Runs on mCameraExecutor, not the UI thread; mediaFile is the local captured for
                // this call, so a later takePhoto cannot change which file this result refers to.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    val savedUri: Uri = outputFileResults.savedUri ?: Uri.fromFile(mediaFile)
                    Log.e("mediaPath", "Photo capture succeeded: $savedUri")
                    // The list change and delivery are posted to the handler, so capturedPaths is
                    // only touched on that thread and not on the executor.
                    handler.post {
                        capturedPaths.add(mediaFile.absolutePath)
                        deliverPaths(capturedPaths)
                    }
                    // Finds the MIME type from the file extension so the media scanner can index
                    // the file under the right type.
                    val fileExtension = savedUri.toFile().extension
                    val mimeType: String? =
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                    // Scan the saved file so it shows up in the media store
                    MediaScannerConnection.scanFile(
                        this@CameraFragment2.context,
                        arrayOf<String?>(savedUri.toFile().absolutePath),
                        arrayOf<String?>(mimeType),
                        FragmentMediaScanListener()
                    )
                }

                override fun onError(exception: ImageCaptureException) {
                    Log.e("CameraFragment", "Photo capture failed: ${exception.message}", exception)
                }
            })
    }


    override fun isFullScreen() = true

    override fun getViewModel3(): BaseViewModel? = null

    /**
     * Wires the toolbar, icons and the camera button. The button's video listener drives the timer
     * and recording, and its photo events go to ForwardingCallback.
     */
    override fun setupViews() {
        requireView().findViewById<TextView>(ViewIds.tvToolbarTitle)
            .setText(getString(R.string.st_share))
        requireView().findViewById<ImageView>(ViewIds.ivToolbarRightIcon)
            .setImageResource(R.drawable.ic_text)
        requireView().findViewById<Toolbar>(ViewIds.toolbar)
            .setNavigationIcon(R.drawable.ic_close)
        requireView().findViewById<Toolbar>(ViewIds.toolbar).backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
        requireView().findViewById<ImageView>(ViewIds.ivGallary).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivFlip).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivToolbarRightIcon).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivFlash).setOnClickListener(this)
        // Starts on CameraX LENS_FACING_BACK (1); flipping later switches between 0 and 1.
        lensFacing = 1
        requireView().findViewById<CameraButton>(ViewIds.cameraButton)
            .setOnVideoEventListener(object : CameraButton.OnVideoEventListener {
                override fun onStart() {
                    // From TIRAMISU only READ_MEDIA_IMAGES is checked here; below it camera, audio and
                    // write storage must all be granted or the press is ignored without feedback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.READ_MEDIA_IMAGES
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            permissionHelper.requestMediaPermissions()

                        } else {
                            // The timer starts from this press and counts on top of any
                            // accumulatedMillis, then recording begins.
                            startTimeMillis = SystemClock.uptimeMillis()
                            handler.postDelayed(timerRunnable, 0)
                            startRecording()
                            requireView().findViewById<TextView>(ViewIds.tvTimeCount).visibility =
                                View.VISIBLE
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.CAMERA
                            ) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.RECORD_AUDIO
                            ) != PackageManager.PERMISSION_GRANTED
                            ||
                            ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        }
                        startTimeMillis = SystemClock.uptimeMillis()
                        handler.postDelayed(timerRunnable, 0)
                        startRecording()
                        requireView().findViewById<TextView>(ViewIds.tvTimeCount).visibility =
                            View.VISIBLE
                    }
                }

                override fun onFinish() {
                    // Stops the recording and the timer. elapsedMillis keeps its last value, so
                    // onDestroyView can add it to accumulatedMillis.
                    recording?.stop()
                    handler.removeCallbacks(timerRunnable)
                    requireView().findViewById<TextView>(ViewIds.tvTimeCount).visibility =
                        View.GONE
                }
            })
        requireView().findViewById<CameraButton>(ViewIds.cameraButton)
            .setOnPhotoEventListener(ForwardingCallback(this))
    }

    override fun observeViewModel() {
    }

    /**
     * Starts at -1, which is Display.INVALID_DISPLAY, so onDisplayChanged updates no rotation
     * until this holds a real display id.
     */
    var displayId: Int = -1
    private var lensFacing: Int = 1
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * One thread serves capture callbacks, recording events and frame analysis in order; onDestroy
     * shuts it down, so nothing may use it after that.
     */
    private val mCameraExecutor by lazy {
        Executors.newSingleThreadExecutor()
    }
    private val localBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(requireContext())
    }


    // Receives key events forwarded through local broadcasts
    private val keyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the key code that the broadcast sender put under "key_event_extra"; a missing
            // extra falls back to KEYCODE_UNKNOWN and is ignored.
            when (intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)) {

                // When the volume down button is pressed, take a photo
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    takePhoto()
                }
            }
        }
    }

    private val displayListener = object : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) = Unit

        // Only rotations of the tracked display are applied, and only to imageCapture and
        // imageAnalysis. Both branches yield Unit, so the expression body matches the interface's
        // return type.
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@CameraFragment2.displayId) {
                Log.d("CameraFragment", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
                imageAnalysis?.targetRotation = view.display.rotation
            }
            Unit
        } ?: Unit
    }

    // Returns 0 for 4:3 or 1 for 16:9, whichever is closer to the given size
    private fun aspectRatioToConstant(width: Int, height: Int): Int {
        // Example: a 1080 x 2340 screen gives 2.167; that is 0.833 from 4:3 and 0.389 from 16:9,
        // so it returns 1. An exact tie picks 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return 0
        }
        return 1
    }

    /**
     * Builds all use cases anew on each call, which lets a lens flip rebind them. It needs
     * cameraProvider to be set and the view finder attached to a display, or it throws.
     */
    fun bindCameraUseCases() {
        // Get screen metrics used to setup camera for full screen resolution
        val metrics = DisplayMetrics().also {
            requireView().findViewById<PreviewView>(ViewIds.viewFinder).display.getRealMetrics(it)
        }
        Log.d(
            "CameraFragment",
            "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}"
        )

        val screenAspectRatio = aspectRatioToConstant(metrics.widthPixels, metrics.heightPixels)
        Log.d("CameraFragment", "Preview aspect ratio: $screenAspectRatio")

        // The display's current rotation is set as the target on every use case, so saved photos
        // and videos get the right orientation.
        val rotation = requireView().findViewById<PreviewView>(ViewIds.viewFinder).display.rotation

        // CameraProvider
        val cameraProvider = cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview = Preview.Builder().run {
            setTargetAspectRatio(screenAspectRatio)
            setTargetRotation(rotation)
            build()
        }

        // ImageCapture
        imageCapture = ImageCapture.Builder().run {
            // Minimize-latency mode trades image quality for a faster takePicture.
            setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            setTargetAspectRatio(screenAspectRatio)
            setTargetRotation(rotation)
            build()
        }

        // ImageAnalysis
        imageAnalysis = ImageAnalysis.Builder().run {
            setTargetAspectRatio(screenAspectRatio)
            setTargetRotation(rotation)
            build()
            .apply {
                // The analyzer gets an empty listener, so FrameAnalyzer computes the luma for each
                // frame and hands it to that listener.
                setAnalyzer(
                    mCameraExecutor,
                    FrameAnalyzer {})// Use the single thread executor
            }
        }

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        // videoCapture
        videoCapture =
            VideoCapture.Builder(Recorder.Builder().setAspectRatio(screenAspectRatio).build()).run {
                // The Recorder uses the same 0/1 aspect constant as the other use cases, so video
                // framing matches the preview.
                setTargetRotation(rotation)
                build()
            }

        // Only these three use cases are bound; the order does not matter to bindToLifecycle.
        val useCases = ArrayList<UseCase>()
        useCases.add(imageCapture!!)
        useCases.add(videoCapture!!)
        useCases.add(preview!!)
        Preconditions.checkArgument(useCases.isNotEmpty(), "UseCase must not be empty.")

        try {
            // Tied to viewLifecycleOwner, so CameraX releases the camera when the view is
            // destroyed.
            camera = cameraProvider.bindToLifecycle(
                viewLifecycleOwner, cameraSelector, *useCases.toTypedArray()
            )
            // The surface provider is attached after binding, so the preview starts drawing into
            // the PreviewView once the camera is live.
            preview?.setSurfaceProvider(
                requireView().findViewById<PreviewView>(ViewIds.viewFinder).surfaceProvider
            )
        } catch (exc: Exception) {
            // On failure, camera keeps its previous value, so the flash toggle may act on the old
            // binding or on null.
            Log.e("CameraFragment", "Use case binding failed", exc)
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivCancel -> {
                (requireContext() as BaseAppCompactActivity).onBackPressed()
            }

            R.id.ivFlash -> {
                // The torch and the icon change together with flashOn; with no bound camera, only
                // the flag and the icon change.
                if (flashOn) {
                    camera?.cameraControl?.enableTorch(false)
                    flashOn = false
                    requireView().findViewById<ImageView>(ViewIds.ivFlash)
                        .setImageResource(R.drawable.ic_flash_off)

                } else {
                    camera?.cameraControl?.enableTorch(true)
                    flashOn = true
                    requireView().findViewById<ImageView>(ViewIds.ivFlash)
                        .setImageResource(R.drawable.ic_flash_on)

                }
            }

            R.id.ivFlip -> {
                // Toggles between CameraX front (0) and back (1), then rebinds with the new
                // selector.
                lensFacing =
                    if (lensFacing != 0) 0
                    else 1
                bindCameraUseCases()

            }

            R.id.ivToolbarRightIcon -> {
                // Replaces the content of flMainContainerMain with CreateStoryFragment and does
                // not add it on top.
                ActivityHelpers.showFragment(
                    requireContext() as BaseAppCompactActivity,
                    containerId = R.id.flMainContainerMain,
                    fragment = CreateStoryFragment(),
                    enterAnimation = R.animator.slide_right_in,
                    exitAnimation = R.animator.slide_right_out,
                    add = false
                )

            }

            R.id.ivGallary -> {
                // Opens a picker for up to five images or videos; chosen images are compressed to
                // PNG into the app media directory, and the result comes back in onMediaSelected.
                UwMediaPicker.with(this@CameraFragment2)
                    .setGalleryMode(UwMediaPicker.GalleryMode.ImageAndVideoGallery)
                    .setGridColumnCount(3)
                    .setCompressionMaxWidth(2160f)
                    .setMaxSelectableMediaCount(5)
                    .setLightStatusBar(true)
                    .enableImageCompression(true)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setCompressionQuality(100)
                    .setCompressedFileDestinationPath(GeneralFunctions.getMediaDirectory(requireContext()).absolutePath)
                    .setCancelCallback {
                    }
                    .launch(this::onMediaSelected)

            }

        }
    }

    private fun onMediaSelected(medias: List<UwMediaPickerMediaModel>?) {
        if (medias != null) {
            // Picker paths are delivered on their own and are not merged into capturedPaths.
            deliverPaths(medias.map { media -> media.mediaPath } as ArrayList<String>)
        } else {
            Toast.makeText(requireContext(), "Unexpected Error", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Computes the mean brightness of each frame's first plane and passes it to every listener. A
     * null listener leaves the list empty, and frames are then closed at once without work.
     */
    class FrameAnalyzer(listener: ((Double) -> Unit)?) : ImageAnalysis.Analyzer {
        /**
         * push adds at the front and removeLast drops the oldest, so after each frame at most
         * seven recent timestamps remain.
         */
        private val frameTimestamps = ArrayDeque<Long>(5)
        private val listeners = ArrayList<((Double) -> Unit)>().apply { listener?.let { add(it) } }

        override fun analyze(image: ImageProxy) {
            // Each ImageProxy must be closed on every path, or CameraX stops delivering new
            // frames.
            if (listeners.isEmpty()) {
                image.close(); return
            }

            // Keep track of frames analyzed
            val currentTime = System.currentTimeMillis()
            frameTimestamps.push(currentTime)

            // Keep only the most recent timestamps
            while (frameTimestamps.size >= 8) frameTimestamps.removeLast()

            // Compute the average value of the first plane's bytes
            val buffer = image.planes[0].buffer
            // rewind resets the buffer position to zero, so the full plane is copied even if the
            // buffer was read before.
            buffer.rewind()
            val pixels = ByteArray(buffer.remaining())
            buffer.get(pixels)  // Copy the buffer into a byte array
            // Bytes are signed in Kotlin; masking with 0xFF maps -1 to 255, so the average lies
            // between 0 and 255.
            val np = pixels.map { it.toInt() and 0xFF } // Map signed to unsigned
            val luma = np.average()

            listeners.forEach { it(luma) }

            // Closed only after the listeners return, because the buffer belongs to this image.
            image.close()
        }
    }

    /**
     * Called with true from onResume and with false after result code 28, so a second refusal
     * leads to a message and not another request.
     */
    fun checkPermissions(showRationaleAlert: Boolean) {
        // An empty missing list plus CAMERA still lets the camera start; if CAMERA is refused
        // here, it returns without a request or a message.
        if (permissionHelper.missingPermissions.isEmpty()) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Posted to the view queue, so registration runs after the current frame's work.
            view?.post { registerReceivers() }
            return
        }
        // From TIRAMISU, READ_MEDIA_IMAGES is asked for first, and camera permission is only
        // checked once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionHelper.requestMediaPermissions();
            } else {
                if(!permissionHelper.hasCameraPermission()){
                    if (showRationaleAlert) {
                        // Uses request code 28, which onRequestPermissionsResult routes back into
                        // checkPermissions(false).
                        permissionHelper.fragment.requestPermissions(
                            permissionHelper.permissions,
                            28
                        )
                    } else {
                        showMessage(
                            R.string.enable_camera_capture_permission,
                            null,
                            false
                        )
                    }
                }else{
                    view?.post { registerReceivers() }
                }
            }
            return
        }
        // Reached below TIRAMISU with permissions still missing: true asks for camera permission
        // again, false only shows the enable-permission message, ending the request cycle.
        if (showRationaleAlert) {
            permissionHelper.requestCameraPermission()
        } else {

            showMessage(
                R.string.enable_camera_capture_permission,
                null,
                false
            )

        }
    }

    /**
     * Audio permission is needed for recording with sound; until it is granted, the camera check
     * does not run on resume.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(
                permissionHelper.activity,
                Manifest.permission.RECORD_AUDIO
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            checkPermissions(true)
        } else {
            permissionHelper.requestAudioPermission()
        }
    }

    /**
     * Undoes registerReceivers, so volume-key photos and rotation updates stop while the fragment
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        localBroadcastManager.unregisterReceiver(keyReceiver)
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only code 28 is handled; other request codes are ignored here.
            28 -> checkPermissions(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the time of the last recording, so the next timer display continues from it.
        accumulatedMillis += elapsedMillis

        // Stop the timer updates
        handler.removeCallbacks(timerRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the executor is lazy, this creates it if it was never used and then shuts it
        // down; queued tasks still finish.
        mCameraExecutor.shutdown()
    }

    val galleryRequestCode = 9899
    val extraKey = ""

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with code 9899 adds its path to capturedPaths and delivers the
        // whole list; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            val mediaPath: String
            if (requestCode == galleryRequestCode) {
                mediaPath = data!!.getStringExtra(extraKey)!!
                capturedPaths.add(mediaPath)
                deliverPaths(capturedPaths)
            }
        }
    }


}
