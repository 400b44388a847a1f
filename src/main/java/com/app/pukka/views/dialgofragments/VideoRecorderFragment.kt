/*
 * Shows a full-screen CameraX preview in a dialog and returns one media path to whoever opened it.
 * The path can come from a photo taken with the camera button or with a volume-down broadcast,
 * from a video recorded while the button is held, or from a gallery pick, where videos first go
 * through TrimmerActivity. onResume checks permissions, which leads to startCamera. startCamera
 * obtains the camera provider and calls bindCameraUseCases, which rebuilds every use case; a lens
 * flip repeats that binding. Capture callbacks run on the single camera executor. deliverResult
 * moves the path back to the main thread and sends it either as a fragment result or to the target
 * fragment, depending on the shared transparentStatus flag.
 */
package com.app.pukka.views.dialgofragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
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
import android.os.Looper
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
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
import androidx.core.util.Preconditions
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.beltelio.uwmediapicker.UwMediaPicker
import com.beltelio.uwmediapicker.model.UwMediaPickerMediaModel
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.PermissionRequester
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.TrimmerActivity
import com.app.pukka.views.fragments.CreateStoryFragment
import com.hluhovskyi.camerabutton.CameraButton
import kotlinx.android.synthetic.main.fragment_video_recorder.*
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VideoRecorderFragment : BaseDialogFragment(), View.OnClickListener {
    private val emptyText = ""
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment;
     * timerTask relies on this to update tvTimeCount from the view's thread.
     */
    private val handler = Handler()
    /**
     * Uptime in milliseconds at the moment a recording press was accepted; timerTask measures the
     * current session from it.
     */
    private var recordStartTime = 0L
    /**
     * Length of the latest session as of the last timer tick. onFinish does not clear it, so
     * onDestroyView folds the most recent session into accumulatedTime.
     */
    private var sessionElapsed = 0L
    /**
     * Carried over from earlier sessions whose view was destroyed. For example, after a 5000 ms
     * session and a view rebuild, the next press starts the display at 00:05.
     */
    private var accumulatedTime = 0L

    /**
     * Stays -1 until startCamera reads the viewfinder's display, so displayListener ignores every
     * display change before that.
     */
    private var displayId: Int = -1

    // 1 selects the back lens, 0 the front one
    private var lensFacing: Int = 1
    /**
     * Records only what was last asked of the torch; it flips even when no camera is bound.
     */
    var flashOn = false
    private var preview: Preview? = null
    var imageCapture: ImageCapture? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var recording: Recording? = null
    private var imageAnalysis: ImageAnalysis? = null

    var camera: Camera? = null
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set to the file of the latest photo; each capture replaces it.
     */
    var mediaFile: File? = null
    /**
     * Request code for TrimmerActivity; onActivityResult matches on it to recognise a trimmed
     * gallery video.
     */
    val galleryRequestCode = 9899

    val permissionHelper: PermissionRequester by lazy { PermissionRequester(this) }

    /** Blocking camera operations are performed using this executor */
    private val mCameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Lazy because it needs a context; the first use is in startCamera or onPause, after the
     * fragment is attached.
     */
    private val localBroadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext()) }

    /**
     * Filled from the "from" argument. A missing value becomes the text "null", which matches none
     * of the branches that compare against "editProfile" or "shareMedia".
     */
    var fromSource =""

    /**
     * Lazy for the same reason as the broadcast manager: requireContext only works once the
     * fragment is attached.
     */
    private val displayManager by lazy { requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }
    companion object {
        @SuppressLint("RestrictedApi")
        fun startRecording(fragment: VideoRecorderFragment) {
            // Builds a fresh output file for each press and prepares a recording with audio on the
            // current video use case. If videoCapture is still null, the safe calls leave
            // recording null, nothing records, and recording?.stop() in onFinish does nothing.
            // Recording events arrive on mCameraExecutor through VideoCaptureCallback.
            val context = fragment.requireContext()
            val mediaFile = GeneralFunctions.createMediaFile(1, context)
            val outputFileOptions = FileOutputOptions.Builder(mediaFile).build()
            fragment.recording = fragment.videoCapture?.output
                ?.prepareRecording(context, outputFileOptions)
                ?.withAudioEnabled()
                ?.start(fragment.mCameraExecutor, VideoCaptureCallback(mediaFile, fragment))
        }

        /**
         * Held in the companion, so every instance shares it; setupViews overwrites it from the
         * arguments, and deliverResult reads it to pick the delivery route.
         */
        var transparentStatus = false

        /** Fragment result key of a taken photo or video; its path is under [keyImgPath]. */
        const val keyTakePic = "takePic"
        /**
         * Bundle key under which deliverResult puts the path when it uses the fragment-result
         * route.
         */
        const val keyImgPath = "imgPath"

        /**
         * True from the opening of a recorder until the story made from it is posted: the screens
         * the story went through (preview, share) then stand over the one that opened it.
         */
        var isOpened = false

    }


    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_recorder
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Only wires the UI here; the camera starts later through onResume. "editProfile" changes the
     * title and, further down, leaves photo taps without a listener, so only video can be
     * recorded. "shareMedia" hides the text-story icon.
     */
    override fun setupViews() {
        isOpened = true
        arguments?.let {
            fromSource = it.getString("from").toString()
            transparentStatus = it.getBoolean("transparentStatus")
        }
        tvToolbarTitle.text = if (fromSource == "editProfile") getString(R.string.st_create_video) else getString(R.string.st_create_story)
        ivToolbarRightIcon.setImageResource(R.drawable.ic_text)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.backgroundTintList = ResourcesCompat.getColorStateList(resources, R.color.colorPrimary,
                requireContext().theme)

        if (fromSource=="shareMedia")
            ivToolbarRightIcon.visibility = View.GONE

        ivGallary.setOnClickListener(this)
        ivFlip.setOnClickListener(this)
        ivToolbarRightIcon.setOnClickListener(this)
        ivFlash.setOnClickListener(this)
        lensFacing = 1
        cameraButton.setOnVideoEventListener(object : CameraButton.OnVideoEventListener {
            override fun onStart() {
                // From API 33 only READ_MEDIA_IMAGES is checked before recording. Below that, all
                // three permissions must be granted, and a missing one makes the press do nothing,
                // with no request.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.READ_MEDIA_IMAGES
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        permissionHelper.requestMediaPermissions()
                    } else {
                        // The timer starts at the same moment as the recording request, so the
                        // display counts from the press rather than from the first encoded frame.
                        recordStartTime = SystemClock.uptimeMillis()
                        handler.postDelayed(timerTask, 0)  // now
                        startRecording(this@VideoRecorderFragment)
                        tvTimeCount.visibility = View.VISIBLE
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        recordStartTime = SystemClock.uptimeMillis()
                        handler.postDelayed(timerTask, 0) // now
                        startRecording(this@VideoRecorderFragment)
                        tvTimeCount.visibility = View.VISIBLE
                    }
                }

            }

            override fun onFinish() {
                // stop recording
                recording?.stop()
                // Removing the callback stops the self-reposting timer; sessionElapsed keeps the
                // last value it computed.
                handler.removeCallbacks(timerTask)
                tvTimeCount.visibility = View.GONE
            }
        })
        // With "editProfile", no photo listener is set, so a short tap on the button captures
        // nothing.
        if (fromSource!="editProfile")
            cameraButton.setOnPhotoEventListener(CameraButton.OnPhotoEventListener { takePhoto() })

    }

    /**
     * Builds mm:ss from accumulated plus current time. For example, 0 accumulated and 75400 ms
     * since the press gives totalSecs 75, mins 1, secs 15, shown as "01:15". It reposts itself
     * with no delay, so it runs on every turn of the handler's queue until removeCallbacks is
     * called.
     */
    private val timerTask: Runnable = object : Runnable {
        override fun run() {
            val uptime = SystemClock.uptimeMillis()
            val sessionNow = uptime - recordStartTime
            sessionElapsed = sessionNow
            val totalElapsed = accumulatedTime + sessionNow
            val totalSecs = (totalElapsed / 1000L).toInt()
            val mins = totalSecs / 60
            val secs = totalSecs % 60
            val ms = totalElapsed % 1000L
            val output = String.format("%02d", mins) + ":" + String.format("%02d", secs)
            tvTimeCount.text = output
            handler.postDelayed(this, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Adding the latest session before removing the timer means a recreated view continues the
        // count instead of restarting it; removing the callback also stops writes to the destroyed
        // view's text field.
        accumulatedTime += sessionElapsed
        handler.removeCallbacks(timerTask)
    }

    override fun onPause() {
        super.onPause()
        // These undo the registrations made in startCamera, which runs again on the next resume,
        // so each pause is paired with the following resume.
        localBroadcastManager.unregisterReceiver(keyEventReceiver)
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy property here creates the executor if nothing used it. Once it is shut
        // down, any later capture or recording submitted to it is rejected.
        mCameraExecutor.shutdown()
    }


    private val keyEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // KEYCODE_VOLUME_DOWN is not 0, so a broadcast without the extra falls back to 0 and
            // never triggers a photo.
            val keyCodeValue = intent.getIntExtra("key_event_extra", 0)
            if (keyCodeValue == KeyEvent.KEYCODE_VOLUME_DOWN) {
                takePhoto()
            }
        }
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(id: Int) {}
        override fun onDisplayRemoved(id: Int) {}

        // Only the display that holds the viewfinder counts. Photo and analysis rotation follow
        // it, while preview and video keep the rotation they were bound with until the next
        // bindCameraUseCases.
        override fun onDisplayChanged(id: Int) {
            view?.let { view ->
                if (id == displayId) {
                    imageCapture?.targetRotation = view.display.rotation
                    imageAnalysis?.targetRotation = view.display.rotation
                }
            }
        }
    }

    fun startCamera() {
        // The key-event receiver and the display listener registered here are removed again in
        // onPause.
        val filter = IntentFilter()
        filter.addAction("key_event_action")
        localBroadcastManager.registerReceiver(keyEventReceiver, filter)
        displayManager.registerDisplayListener(displayListener, null)
        // Posting to the viewfinder defers the work until the view is attached, so display is
        // available for the display id and, later, for the metrics read in bindCameraUseCases.
        viewFinder.post {
            displayId = viewFinder.display.displayId
            // The provider comes first: bindCameraUseCases needs it.
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
            // The listener runs on the main executor, so cameraProvider is set and the use cases
            // are bound on the UI thread. bindCameraUseCases throws if it runs before this
            // assignment.
            cameraProviderFuture.addListener({
                cameraProvider = cameraProviderFuture.get()
            bindCameraUseCases()
            }, ContextCompat.getMainExecutor(requireContext()))
        }
    }

    fun takePhoto() {
        // mediaFile is replaced on every capture, and the success callback reads the local file
        // rather than this field.
        val file = GeneralFunctions.createMediaFile(0, requireContext())
        mediaFile = file
        // Mirror the picture when the front lens is used
        val metadata = ImageCapture.Metadata()
        metadata.isReversedHorizontal = lensFacing == 0
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
        // Both callbacks run on mCameraExecutor rather than the main thread, which is why
        // deliverResult posts its work to the main looper.
        imageCapture?.takePicture(outputOptions, mCameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onError(exc: ImageCaptureException) {
                Log.e("CameraFragment", "Photo capture failed: ${exc.message}", exc)
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // With file-based output options, savedUri may be null, so the Uri is rebuilt from
                // the same file. The file scheme is what lets toFile below succeed.
                val savedUri = output.savedUri ?: Uri.fromFile(file)
                Log.e("mediaPath", "Photo capture succeeded: $savedUri")
                // The result is delivered before the media scan is started; the scan only makes
                // the file visible to other apps and does not hold up the reply.
                deliverResult(file.absolutePath)
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(savedUri.toFile().extension)
                MediaScannerConnection.scanFile(
                        context,
                        arrayOf(savedUri.toFile().absolutePath),
                        arrayOf(mimeType), DialogImageScanListener()
                )
            }
        })
    }

    private fun aspectRatio(width: Int, height: Int): Int {
        // Dividing the larger side by the smaller makes the choice independent of orientation. For
        // example, 1080x2340 gives about 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so
        // the result is 1. 1536x2048 gives 1.333 exactly, so the result is 0.
        val previewRatio = Math.max(width, height).toDouble() / Math.min(width, height)
        // 0 stands for 4:3, 1 for 16:9
        if (Math.abs(previewRatio - 4.0 / 3.0) <= Math.abs(previewRatio - 16.0 / 9.0)) {
            return 0
        }
        return 1
    }

    @SuppressLint("UnsafeOptInUsageError", "RestrictedApi")
    fun bindCameraUseCases() {
        // Real metrics include system bars, so the ratio matches the physical screen rather than
        // the app window.
        val metrics = DisplayMetrics().also { viewFinder.display.getRealMetrics(it) }
        Log.e("CameraFragment", "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)

        val rotation = viewFinder.display.rotation

        // CameraProvider
        val cameraProvider = cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview = Preview.Builder().apply {
                // We request aspect ratio but no resolution
                setTargetAspectRatio(screenAspectRatio)
                // Set initial target rotation
                setTargetRotation(rotation)
        }.build()

        // ImageCapture
        val imageCaptureBuilder = ImageCapture.Builder()
        // 1 is the minimize-latency capture mode
        imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        // We request aspect ratio but no resolution to match preview config, but letting
        // CameraX optimize for whatever specific resolution best fits requested capture mode
        imageCaptureBuilder.setTargetAspectRatio(screenAspectRatio)
        // All use cases get the same target aspect ratio and the rotation read above, so photos,
        // video and preview share one framing.
        imageCaptureBuilder.setTargetRotation(rotation)
        imageCapture = imageCaptureBuilder.build()

        // ImageAnalysis
        val analysisBuilder = ImageAnalysis.Builder()
        // We request aspect ratio but no resolution
        analysisBuilder.setTargetAspectRatio(screenAspectRatio)
        // Set initial target rotation
        analysisBuilder.setTargetRotation(rotation)
        val analysis = analysisBuilder.build()
        analysis.setAnalyzer(
                mCameraExecutor, BrightnessAnalyzer { br ->
        }
        )
        imageAnalysis = analysis
        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        // The recorder gets the same 0 or 1 aspect-ratio constant as the other use cases; a new
        // VideoCapture replaces the old one, so startRecording always uses the one bound to the
        // current lens.
        val videoCaptureBuilder = VideoCapture.Builder(Recorder.Builder().setAspectRatio(screenAspectRatio).build())
        videoCaptureBuilder.setTargetRotation(rotation)
        videoCapture = videoCaptureBuilder.build()

        // The list passed to bindToLifecycle holds imageCapture, videoCapture and preview; the !!
        // assertions hold because all three were assigned just above.
        val useCases = ArrayList<UseCase>()
        useCases.add(imageCapture!!)
        useCases.add(videoCapture!!)
        useCases.add(preview!!)
        Preconditions.checkArgument(useCases.isNotEmpty(), "UseCase must not be empty.")

        // Binding to viewLifecycleOwner ties the camera to the view, so the camera closes when the
        // view is destroyed. A binding failure is only logged, and camera is left as it was.
        try {
            // A variable number of use-cases can be passed here
            camera = cameraProvider.bindToLifecycle(
                    viewLifecycleOwner, cameraSelector, *useCases.toTypedArray()
            )

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(
                    viewFinder.surfaceProvider
            )
        } catch (exc: Exception) {
            Log.e("CameraFragment", "Use case binding failed", exc)
        }
    }

    private class BrightnessAnalyzer(listener: ((luma: Double) -> Unit)?) : ImageAnalysis.Analyzer {
        private val frameTimestamps = ArrayDeque<Long>(5)

        private val listeners = ArrayList<(Double) -> Unit>().apply {
            if (listener != null) {
                add(listener)
            }
        }

        override fun analyze(image: ImageProxy) {
            // Every frame must be closed so that the next one can be delivered; without listeners
            // the frame is released at once.
            if (listeners.isEmpty()) {
                image.close()
                return
            }

            // Keep track of frames analyzed
            val currentTime = System.currentTimeMillis()
            frameTimestamps.push(currentTime)

            // Compute the FPS using a moving average
            while (frameTimestamps.size >= 8) {
                frameTimestamps.removeLast()
            }
            val timestampFirst = frameTimestamps.peekFirst() ?: currentTime
            val timestampLast = frameTimestamps.peekLast() ?: currentTime
            val fps = 1.0 / ((timestampFirst - timestampLast) / frameTimestamps.size.toDouble())

            // Analysis could take an arbitrarily long amount of time
            // Since we are running in a different thread, it won't stall other use cases

            val lastAnalyzedTimestamp = frameTimestamps.first

            // Since format in ImageAnalysis is YUV, image.planes[0] contains the luminance plane
            val buffer = image.planes[0].buffer
            // Extract image data from callback object
            buffer.rewind()
            val data = ByteArray(buffer.remaining())
            buffer.get(data)
            // Convert the data into an array of pixel values
            val pixels = data.map { it.toInt() and 0xFF }
            // Compute average luminance for the image
            val luma = pixels.average()
            // Call all listeners with new value
            listeners.forEach { it(luma) }

            // Closing the frame here, after the listeners run, hands it back only once its buffer
            // is no longer read.
            image.close()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCancel -> {
                dismiss()
            }
            R.id.ivFlip -> {
                // Switches between the front (0) and back (1) lens and rebuilds every use case for
                // it. Any recording in progress is tied to the old VideoCapture.
                lensFacing = if (0 == lensFacing) {
                    1
                } else {
                    0
                }
                bindCameraUseCases()
            }
            R.id.ivFlash -> {
                if (flashOn) {
                    // enableTorch acts on the camera currently bound; after a flip, the new camera
                    // does not receive the stored flashOn state.
                    camera?.cameraControl?.enableTorch(false)
                    flashOn = false
                    ivFlash.setImageResource(R.drawable.ic_flash_off)
                } else {
                    camera?.cameraControl?.enableTorch(true)
                    flashOn = true
                    ivFlash.setImageResource(R.drawable.ic_flash_on)
                }
            }
            R.id.ivGallary -> {
                // Limited to one item and, for "editProfile", to videos only. Picked images are
                // compressed to PNG at quality 100, at most 2160 px wide, into the app's media
                // directory. A cancel does nothing, and a selection goes to onMediaSelected.
                val mediaPicker = UwMediaPicker.with(this@VideoRecorderFragment)
                    .setGalleryMode(if(fromSource=="editProfile") UwMediaPicker.GalleryMode.VideoGallery else UwMediaPicker.GalleryMode.ImageAndVideoGallery)
                    .setGridColumnCount(2)
                    .setMaxSelectableMediaCount(1)
                    .setLightStatusBar(true)
                    .enableImageCompression(true)
                    .setCompressionMaxWidth(2160F)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setCompressionQuality(100)
                    .setCompressedFileDestinationPath(GeneralFunctions.getMediaDirectory(requireContext()).absolutePath)
                mediaPicker.setCancelCallback { }
                mediaPicker.launch(::onMediaSelected)
            }

            R.id.ivToolbarRightIcon -> {
                // The cast requires the hosting context to be a BaseAppCompactActivity.
                // CreateStoryFragment is shown in flMainContainerMain.
                ActivityHelpers.showFragment(
                        requireContext() as BaseAppCompactActivity,
                        null,
                        R.id.flMainContainerMain,
                        CreateStoryFragment(),
                        R.animator.slide_right_in,
                        R.animator.slide_right_out,
                        false,
                        1897
                )
            }

        }
    }

    private fun onMediaSelected(mediaList: List<UwMediaPickerMediaModel>?) {
        // Only the first path is used, since the picker allows one item. An .mp4 path goes to
        // TrimmerActivity with a duration of 30; any other path is delivered straight away. A null
        // list shows a toast, and a path whose file is missing shows a message.
        mediaList?.let {
            val results = mediaList.map { item -> item.mediaPath }
            val file =  File(results[0])
            if (results[0].endsWith(".mp4")) {    // for videos
                if (file.exists()) {
                    val intent = Intent(requireContext(), TrimmerActivity::class.java)
                    intent.putExtra("", File(results[0]).toURI().toString())
                    intent.putExtra("duration", 30)
                    // The trimmed video returns through onActivityResult under galleryRequestCode.
                    startActivityForResult(intent, galleryRequestCode)
                }else
                    showMessage(null, "File does not exist", true)
            }else{      //For images and gallery
                if (file.exists()) {
                    deliverResult(results[0])
                }else
                    showMessage(null, "File does not exist", true)
            }
        }?: Toast.makeText(requireContext(), "Unexpected Error", Toast.LENGTH_SHORT).show()
    }

    fun deliverResult(mediaPath:String) {
        // Posting to the main looper makes this safe to call from the camera executor's photo
        // callback. The 300 ms delay runs before the dialog closes.
        Handler(Looper.getMainLooper()).postDelayed({
            when {
                transparentStatus -> {
                    // Used when transparentStatus is set: the listener receives keyTakePic with
                    // the path under keyImgPath. Dismissing with state loss allowed keeps the
                    // close from throwing if the state was already saved.
                    setFragmentResult(keyTakePic, bundleOf(keyImgPath to mediaPath))
                    dismissAllowingStateLoss()
                }
                else -> {
                    val result = Intent().putExtra("", mediaPath)
                    // If no target fragment is set, the safe call sends nothing, but the dialog is
                    // still dismissed.
                    targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, result)
                    dismissAllowingStateLoss()
                }
            }

        }, 300)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled trim, is ignored and the recorder
        // stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                when {
                    fromSource == "editProfile" -> {
                        hideProgress()
                        // 3000 ms after the progress is hidden, the trimmed video's path goes out
                        // on "intentProfile" and the recorder closes.
                        Handler(Looper.getMainLooper()).postDelayed(
                            androidx.camera.camera2.internal.a0(2, this, data), 3000
                        )
                    }
                    else -> {
                        // The trimmer's reply must carry the path; if it does not, the !!
                        // assertions throw.
                        val videoPath = data!!.getStringExtra("")!!
                        deliverResult(videoPath)
                    }
                }
            }else if (requestCode==1023){
                // Results under request code 1023 carry their path in "imageUrl" and go out
                // through the same route as photos.
                val imgPath = data!!.getStringExtra("imageUrl")!!
                deliverResult(imgPath)
            }
        }
    }

    override fun observeViewModel() {
    }

    override fun onResume() {
        super.onResume()
        // Audio is checked first. While it is missing, only the audio request is made on this
        // resume, and the camera is not started.
        if (ContextCompat.checkSelfPermission(permissionHelper.activity, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionHelper.requestAudioPermission()
        } else {
            checkCameraPermission(true)
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun checkCameraPermission(shouldAsk: Boolean) {
        // With nothing reported missing, the camera starts only if CAMERA is granted, and
        // otherwise this returns silently. From API 33 the order is: media permission, then
        // camera, then a request with code 28. shouldAsk is true from onResume and false from the
        // permission reply, so a refusal ends in a message rather than another prompt.
        if (permissionHelper.missingPermissions.isEmpty()) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            view?.post {
                startCamera()
            }
        } else {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    permissionHelper.requestMediaPermissions()
                } else if (permissionHelper.hasCameraPermission()) {
                    view?.post {
                        startCamera()
                    }
                } else if (shouldAsk) {
                    val helper = permissionHelper
                    helper.fragment.requestPermissions(helper.permissions, 28)
                } else {
                    showMessage(R.string.enable_camera_capture_permission, null, false)
                }
            } else {
                if (shouldAsk)
                    permissionHelper.requestCameraPermission()
                else
                    showMessage(R.string.enable_camera_capture_permission, null, false)
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only code 28 is handled, and it passes false so that a denial shows the enable-camera
        // message instead of asking again.
        if (requestCode == 28)
            checkCameraPermission(false)
    }

}
