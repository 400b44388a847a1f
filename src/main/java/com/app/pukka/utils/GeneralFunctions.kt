/*
 * Stateless helpers shared across the app: building media URLs on mediaBaseUrl and local media
 * files in a per-app folder, parsing and formatting dates, reverse geocoding, per-user chat
 * colours, video frame sizes and image loading through Fresco and Coil. Most date and media
 * helpers catch their own exceptions and return a fallback such as an empty string, zero or null
 * instead of throwing. getUserColor reads and writes GroupChatFragment.sPendingMap, so colours
 * live as long as that map does. loadImage looks for a file already placed by getMediaFile and
 * only then falls back to getUserPhotoUrl.
 */
package com.app.pukka.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.location.Geocoder
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.ProgressBar
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.app.pukka.R
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.fragments.GroupChatFragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object GeneralFunctions {

    /** Base of every media URL; the media store's address can be set with pukka.media.url. */
    val mediaBaseUrl: String = System.getProperty("pukka.media.url", "https://media-cdn.example/")!!

    /** The small icon of the app's notifications. */
    val applicationIcon: Int = R.mipmap.ic_launcher
    fun getFileUri(file: File): String = "file://$file"

    /**
     * Only resolves mediaName inside getMediaDirectory; nothing is created, so callers such as
     * loadImage test exists() before use.
     */
    fun getMediaFile(context: Context, mediaName: String) = File(getMediaDirectory(context).toString() + "/" + mediaName)

    fun getMediaDirectory(context: Context): File {
        // externalMediaDirs may be empty or hold a null entry for unavailable storage, and both
        // cases leave videoDir null; mkdirs runs on every call and is harmless when the folder
        // already exists.
        val videoDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, context.getString(R.string.app_name)).apply { mkdirs() }
        }
        // Falls back to the always-present internal filesDir when the external folder is missing
        // or could not be made.
        return if (videoDir != null && videoDir.exists()) videoDir else context.filesDir
    }

    fun createMediaFile(type: Int, context: Context): File {
        val pre: String
        val ext: String
        // Type 0 means an image and every other value a video.
        if (type == 0) {
            pre = "IMG_"
            ext = ".jpg"
        } else {
            pre = "VID_"
            ext = ".mp4"
        }

        // The millisecond timestamp keeps names distinct between calls, though two calls of one
        // type in the same millisecond get the same name; the file is only named here, not
        // created.
        val tempVideoName = "$pre${
            SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS",
                Locale.US
            ).format(System.currentTimeMillis())
        }$ext"

        return File(getMediaDirectory(context), tempVideoName)
    }

    fun createTempImageFile(directory: String): File? {
        // Compares with the literal mounted state, so read-only or removed storage returns null.
        if ("mounted" != Environment.getExternalStorageState()) {
            return null
        }
        val storageDir = File(directory)
        // mkdirs returns false both on failure and when the folder already exists, so exists()
        // tells the two apart.
        if (!storageDir.mkdirs() && !storageDir.exists()) {
            return null
        }
        return File.createTempFile(
            "IMG_" + System.currentTimeMillis() + "_",
            ".jpg",
            storageDir
        )
    }

    /**
     * Parses with inputFormat and rewrites with outputFormat, both in Locale.US; turning
     * yyyy-MM-dd into dd/MM/yyyy just reorders the fields. Any parse or pattern error yields an
     * empty string.
     */
    fun reformatDate(dob: String, inputFormat: String, outputFormat: String): String {
        try {
            return SimpleDateFormat(outputFormat, Locale.US).format(
                SimpleDateFormat(inputFormat, Locale.US).parse(
                    dob
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun formatDate(date: Long?, outputFormat: String): String {
        try {
            // A null date makes date!! throw, which the catch turns into an empty string, as it
            // does for a bad pattern.
            return SimpleDateFormat(outputFormat, Locale.US).format(Date(date!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Takes the year difference, then subtracts one if this year's birthday is still ahead by
     * month, or by day within the same month: born on day 20 of month 6 with today day 10 of month
     * 6 and years 30 apart gives 29. Unparsable input returns 0.
     */
    fun getAge(dob: String, dateFormat: String): Int {
        try {
            val today = Calendar.getInstance()
            val birthDay = Calendar.getInstance()
            birthDay.time = SimpleDateFormat(dateFormat, Locale.US).parse(dob) ?: Date()
            var age = today.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR)
            if ((today.get(Calendar.MONTH) < birthDay.get(Calendar.MONTH)) ||
                (today.get(Calendar.MONTH) == birthDay.get(Calendar.MONTH) && (today.get(Calendar.DATE) < birthDay.get(Calendar.DATE)))
            ) {
                age--
            }
            return age
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Each media URL helper appends a fixed folder and the raw name to mediaBaseUrl without
     * encoding, so spaces or slashes in the name pass through unchanged.
     */
    fun getUserPhotoUrl(image: String): String {
        return mediaBaseUrl + "user_photos/$image"
    }

    fun getUserVideoUrl(video: String): String {
        return mediaBaseUrl + "user_videos/$video"
    }

    fun getEventImageUrl(image: String): String {
        return mediaBaseUrl + "event_images/$image"
    }

    fun getStoryImageUrl(image: String): String {
        return mediaBaseUrl + "story_images/$image"
    }

    fun getStoryVideoUrl(video: String): String {
        return mediaBaseUrl + "story_videos/$video"
    }

    fun getChatImageUrl(image: String): String {
        return mediaBaseUrl + "chat_images/$image"
    }

    fun getChatVideoUrl(video: String): String {
        return mediaBaseUrl + "chat_videos/$video"
    }

    /**
     * One green marker labelled G at the given point; %7C is the encoded vertical bar that
     * separates the marker's parts.
     */
    fun getStaticMapUrl(latitude: Double, longitude: Double): String {
        var mapUrl =
            "https://maps.googleapis.com/maps/api/staticmap?&zoom=12&size=430x230&maptype=roadmap&markers=color:green%7Clabel:G%7C$latitude, $longitude"
        mapUrl += "&key=YOUR_GOOGLE_MAPS_API_KEY"
        return mapUrl
    }

    // Get address from coordinates
    fun getAddressFromLocation(latitude: Double, longitude: Double, context: Context): String {
        // Asks for a single result and returns its first address line; a null list, an empty list
        // or any geocoder error leaves the empty string.
        val geocoder = Geocoder(context, Locale.getDefault())
        var address = ""

        try {
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            address = addresses!![0].getAddressLine(0).toString()
        } catch (e: Exception) {

        }
        return address
    }

    //get only the city name
    fun getCityName(latitude: Double, longitude: Double, context: Context?): String? {
        // A null context gives a null geocoder and therefore a null result. Otherwise the first
        // result's locality is used, then subAdminArea; no result gives null, while an IOException
        // gives an empty string, so callers can see two different unknown values.
        val geocoder = context?.let { Geocoder(it, Locale.getDefault()) }
        return try {
            val addresses = geocoder?.getFromLocation(latitude, longitude, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                // Try to get the city name
                addresses[0].locality ?: addresses[0].subAdminArea
            } else {
                null
            }
        } catch (e: IOException) {
            ""
        }
    }

    /**
     * The key's hashCode supplies the colour from its low 24 bits: a hash of 0x12345678 gives red
     * 0x34, green 0x56, blue 0x78, with the top byte dropped and alpha fully opaque. The result is
     * cached so a user keeps one colour while the map lives.
     */
    fun getUserColor(context: Context, username: String, userId: String): Int {
        val key = username + userId
        return if (GroupChatFragment.sPendingMap.containsKey(key)) {
            GroupChatFragment.sPendingMap[key]!!
        } else {
            val color = key.hashCode()
            val result = Color.rgb(
                (color and 0xFF0000) shr 16,
                (color and 0x00FF00) shr 8,
                color and 0x0000FF
            )
            GroupChatFragment.sPendingMap[key] = result
            result
        }
    }

    /**
     * Reads a frame from the video and returns its width when attribute is exactly "width",
     * otherwise its height; any read failure, or no frame, leaves both at 0.
     */
    fun getVideoDimension(video: File, attribute: String): Int {
        var width = 0
        var height = 0
        val retriever = MediaMetadataRetriever()
        try {
            FileInputStream(video.absolutePath).use { inputStream ->
                retriever.setDataSource(inputStream.fd)
                val bitmap =
                    retriever.frameAtTime // get image from the first frame of video
                width = bitmap?.width ?: 0
                height = bitmap?.height ?: 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // In finally so the retriever's native resources are freed even when setDataSource or
            // frame extraction throws.
            retriever.release()
        }

        if (attribute == "width") {
            return width
        }
        return height
    }

    /**
     * Parses a minute-precision timestamp in the default time zone and buckets the elapsed time:
     * under 60 seconds is now, then minutes, hours, days below 7, weeks up to 30 days, 30-day
     * months up to 360 days and 360-day years beyond. For 45 days: 45/30 = 1, giving 1mn ago. A
     * future time gives a negative difference and so now. Only ParseException is caught, returning
     * null.
     */
    fun getTimeAgo(postCreatedAt: String): String? {
        try {
            val sourceFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
            val pastTime = sourceFormat.parse(postCreatedAt)
            val nowTime = Date()
            val timeDifferenceMilliseconds = nowTime.time - pastTime.time
            val timeDifferenceSeconds =
                TimeUnit.SECONDS.convert(timeDifferenceMilliseconds, TimeUnit.MILLISECONDS)
            val timeDifferenceMinutes =
                TimeUnit.MINUTES.convert(timeDifferenceMilliseconds, TimeUnit.MILLISECONDS)
            val timeDifferenceHours =
                TimeUnit.HOURS.convert(timeDifferenceMilliseconds, TimeUnit.MILLISECONDS)
            val timeDifferenceDays =
                TimeUnit.DAYS.convert(timeDifferenceMilliseconds, TimeUnit.MILLISECONDS)

            when {
                (timeDifferenceSeconds < 1 * 60) -> {
                    return "now"
                }
                (timeDifferenceMinutes < 60) -> {
                    return timeDifferenceMinutes.toString() + "m ago"
                }
                (timeDifferenceHours < 24) -> {
                    return timeDifferenceHours.toString() + "h ago"
                }
                (timeDifferenceDays >= 7) -> {
                    if (timeDifferenceDays > 360) {
                        val timeDifferenceYears = timeDifferenceDays / 360
                        return timeDifferenceYears.toString() + "yrs ago"
                    } else if (timeDifferenceDays > 30) {
                        val timeDifferenceMonth = timeDifferenceDays / 30
                        return timeDifferenceMonth.toString() + "mn ago"
                    } else {
                        val timeDifferenceWeeks = timeDifferenceDays / 7
                        return timeDifferenceWeeks.toString() + "w ago"
                    }
                }
                (timeDifferenceDays < 7) -> {
                    return timeDifferenceDays.toString() + "d ago"
                }
                else -> {
                    return ""
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            Log.e("ConvTimeE", e.message.toString())
        }
        return null
    }

    /**
     * Both HH:mm times fall on the same day, so only whole hours remain, with minutes dropped and
     * sign removed: 09:30 to 17:15 is 7 h 45 m, giving 7, and the reverse order also gives 7.
     * Unparsable input throws instead of returning a fallback.
     */
    fun getHoursBetween(firstTime: String, endTime: String): Int {
        val format = SimpleDateFormat("HH:mm")
        val start = format.parse(firstTime)
        val end = format.parse(endTime)
        var different: Long = end.time - start.time

        val daysInMilli = (1000 * 60 * 60 * 24).toLong()
        val hoursInMilli = (1000 * 60 * 60).toLong()
        val minutesInMilli = (1000 * 60).toLong()
        val elapsedDays = different / daysInMilli
        different -= elapsedDays * daysInMilli
        val elapsedHours = different / hoursInMilli
        different -= elapsedHours * hoursInMilli
        val elapsedMinutes = different / minutesInMilli
        different -= elapsedMinutes * minutesInMilli

        return if (elapsedHours < 0) -elapsedHours.toInt() else elapsedHours.toInt()
    }

    fun getDrawableId(context: Context, name: String): Int {
        // Looks the name up at runtime and returns 0 when the app package has no drawable by that
        // name.
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /** Opens the app's page in the store app, or on the web when no store app is there. */
    fun goToPlayStore(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    /** True for an http or https address, as opposed to a local path or a bare file name. */
    fun isUrl(path: String): Boolean = path.startsWith("http://") || path.startsWith("https://")

    /**
     * The session is no longer valid: the stored user and token are cleared and the app starts
     * over at MainActivity.
     */
    fun checkInvalidAccessToken(view: View?, activity: Activity, preferences: AppPreferences) {
        // Clearing comes first so the relaunched MainActivity finds no stored session; NEW_TASK
        // with CLEAR_TASK removes every activity in the task, so Back cannot return to signed-in
        // screens.
        preferences.clearAll()
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }

    /**
     * No slash at all, so http URLs and absolute paths both return false.
     */
    fun isPlainFileName(image: String): Boolean {
        return image.indexOf("/") == -1
    }

    /**
     * Shows progressBar and gives simpleDraweeView a Fresco controller whose listener hides the
     * bar again on success or failure. path is first tried as a local media file with a file URI
     * and otherwise loaded as a user photo name under mediaBaseUrl. A null view returns before the
     * bar is touched.
     */
    fun loadImage(
        context: Context,
        progressBar: ProgressBar,
        simpleDraweeView: SimpleDraweeView?,
        path: String,
    ) {
        simpleDraweeView ?: return

        val file = getMediaFile(context, path)

        progressBar.visibility = View.VISIBLE

        var imageUrl: String? = null

        val controllerListener = object : BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
            override fun onFinalImageSet(
                id: String?,
                imageInfo: com.facebook.imagepipeline.image.ImageInfo?,
                anim: Animatable?
            ) {
                progressBar.visibility = View.GONE
                Log.e("lodaImage", "onFinalImageSet: loadImage")
            }

            override fun onFailure(id: String, throwable: Throwable) {
                Log.e("lodaImage", "onFinalImageSet: " + throwable.message)
                progressBar.visibility = View.GONE
            }
        }

        var resultUri: Uri? = null

        if (file.exists()) {
            imageUrl = getFileUri(file)
        } else {
            imageUrl = getUserPhotoUrl(path)
        }

        var request: com.facebook.imagepipeline.request.ImageRequest? = null
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            resultUri = Uri.parse(imageUrl)
        } else {
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .build()
            }
        }


        val draweeController = if (resultUri != null) {
            Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(resultUri)
                .build()
        } else {
            Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(request)
                .build()
        }


        simpleDraweeView.controller = draweeController
    }

    /**
     * Downloads imageUrl with a fresh Coil loader, scales it to fit inside maxWidth by maxHeight
     * with its aspect ratio kept, and writes a JPEG at quality to outputPath. Returns false when
     * the request fails or the result is not a BitmapDrawable; file write errors propagate as
     * exceptions.
     */
    suspend fun downloadAndResizeImage(
        imageUrl: String,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        outputPath: String,
        context: Context
    ): Boolean {
        val loader = ImageLoader.Builder(context)
            .crossfade(100)   // 100ms
            .build()
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .build()

        val result = loader.execute(request)

        return when (result) {
            is SuccessResult -> {
                val drawable = result.drawable
                if (drawable is BitmapDrawable) {
                    val bitmap = drawable.bitmap

                    // Resize the image
                    val aspectRatio = bitmap.width.toFloat() / bitmap.height
                    val targetWidth: Int
                    val targetHeight: Int

                    // A box relatively wider than the image makes height the limit. A 2000x1000
                    // image (ratio 2.0) into 1000x300 (ratio 3.33) gives 600x300, while into
                    // 800x800 (ratio 1.0) width limits and gives 800x400. Smaller images are
                    // scaled up the same way.
                    if (maxWidth.toFloat() / maxHeight > aspectRatio) {
                        targetHeight = maxHeight
                        targetWidth = (maxHeight * aspectRatio).toInt()
                    } else {
                        targetWidth = maxWidth
                        targetHeight = (maxWidth / aspectRatio).toInt()
                    }

                    val resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)

                    // Save the bitmap to a file
                    val file = File(outputPath)
                    FileOutputStream(file).also { outputStream ->
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        outputStream.close()
                    }

                    true // Successfully downloaded and resized
                } else {
                    false
                }
            }
            else -> false // Failure
        }
    }

    fun isValidEmail(email: String?): Boolean {
        // The whole string must match Android's built-in EMAIL_ADDRESS pattern, not just part of
        // it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
