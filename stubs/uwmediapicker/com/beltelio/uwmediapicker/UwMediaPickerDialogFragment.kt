// Stand-in for UwMediaPicker (imported by the app as com.beltelio.uwmediapicker), not served by the
// registry. Written from the app's calls.
// The picker screen of the stand-in (see UwMediaPicker).
package com.beltelio.uwmediapicker

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.beltelio.uwmediapicker.model.UwMediaPickerMediaModel
import com.beltelio.uwmediapicker.model.UwMediaPickerMediaType
import java.io.File
import java.util.Locale

class UwMediaPickerDialogFragment : DialogFragment() {
    internal var picker: UwMediaPicker? = null
    internal var callback: ((List<UwMediaPickerMediaModel>?) -> Unit)? = null
    private val picked = mutableListOf<UwMediaPickerMediaModel>()
    private var delivered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val settings = picker
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(if (settings?.lightStatusBar == true) Color.WHITE else Color.BLACK)
        }
        val textColor = if (settings?.lightStatusBar == true) Color.BLACK else Color.WHITE
        val title = TextView(context).apply {
            setTextColor(textColor)
            setPadding(24, 24, 24, 24)
            text = when (settings?.galleryMode) {
                UwMediaPicker.GalleryMode.VideoGallery -> "Video Library"
                UwMediaPicker.GalleryMode.ImageAndVideoGallery -> "Image & Video Library"
                else -> "Image Library"
            }
        }
        root.addView(title)
        // The grid column count set on the picker is never read here: items appear as one column
        // of checkboxes labelled with file names, unlike the real UwMediaPicker, which shows a
        // grid of thumbnails with that many columns.
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val media = if (settings == null) emptyList() else findMedia(settings)
        if (media.isEmpty()) {
            list.addView(TextView(context).apply {
                setTextColor(textColor)
                setPadding(24, 24, 24, 24)
                text = "No media found"
            })
        }
        for (item in media) {
            list.addView(CheckBox(context).apply {
                setTextColor(textColor)
                text = File(item.mediaPath).name
                tag = item.mediaPath
                setOnCheckedChangeListener { box, checked ->
                    if (checked) {
                        val max = settings?.maxSelectableMediaCount
                        if (max != null && picked.size >= max) {
                            box.isChecked = false
                        } else {
                            picked.add(item)
                        }
                    } else {
                        picked.remove(item)
                    }
                }
            })
        }
        root.addView(ScrollView(context).apply { addView(list) }, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(Button(context).apply {
            text = "Done"
            setOnClickListener { done() }
        })
        return root
    }

    private fun done() {
        val settings = picker ?: return
        val result = try {
            picked.map { item ->
                if (item.mediaType == UwMediaPickerMediaType.IMAGE && settings.imageCompressionEnabled) {
                    UwMediaPickerMediaModel(compress(item.mediaPath, settings), item.mediaType)
                } else {
                    item
                }
            }
        } catch (e: Exception) {
            null
        }
        delivered = true
        callback?.invoke(result?.let { ArrayList(it) })
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!delivered) picker?.cancelCallback?.invoke()
    }

    /** Scales the image down to fit the compression width and height and writes it in the set format. */
    private fun compress(path: String, settings: UwMediaPicker): String {
        val source = BitmapFactory.decodeFile(path) ?: return path
        val scale = minOf(1f, settings.compressionMaxWidth / source.width, settings.compressionMaxHeight / source.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(source, (source.width * scale).toInt().coerceAtLeast(1),
                (source.height * scale).toInt().coerceAtLeast(1), true)
        } else source
        val folder = File(settings.compressedFileDestinationPath ?: requireContext().cacheDir.absolutePath)
        folder.mkdirs()
        val ext = when (settings.compressFormat) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.JPEG -> "jpg"
            else -> "webp"
        }
        val out = File(folder, "IMG_" + System.currentTimeMillis() + "_" + File(path).nameWithoutExtension + "." + ext)
        out.outputStream().use { scaled.compress(settings.compressFormat, settings.compressionQuality, it) }
        return out.absolutePath
    }

    private fun findMedia(settings: UwMediaPicker): List<UwMediaPickerMediaModel> {
        val wantImages = settings.galleryMode != UwMediaPicker.GalleryMode.VideoGallery
        val wantVideos = settings.galleryMode != UwMediaPicker.GalleryMode.ImageGallery
        val found = mutableListOf<Pair<Long, UwMediaPickerMediaModel>>()
        if (wantImages) found += query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, UwMediaPickerMediaType.IMAGE)
        if (wantVideos) found += query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, UwMediaPickerMediaType.VIDEO)
        if (found.isEmpty()) {
            for (dir in listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS)) {
                val folder = Environment.getExternalStoragePublicDirectory(dir) ?: continue
                folder.walkTopDown().filter { it.isFile }.forEach { file ->
                    val type = typeOf(file.name)
                    if ((type == UwMediaPickerMediaType.IMAGE && wantImages) || (type == UwMediaPickerMediaType.VIDEO && wantVideos)) {
                        found += file.lastModified() to UwMediaPickerMediaModel(file.absolutePath, type)
                    }
                }
            }
        }
        return found.sortedByDescending { it.first }.map { it.second }.distinctBy { it.mediaPath }
    }

    @Suppress("DEPRECATION")
    private fun query(uri: android.net.Uri, type: UwMediaPickerMediaType): List<Pair<Long, UwMediaPickerMediaModel>> {
        val rows = mutableListOf<Pair<Long, UwMediaPickerMediaModel>>()
        try {
            requireContext().contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED),
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    val path = cursor.getString(0) ?: continue
                    if (File(path).exists()) rows += cursor.getLong(1) * 1000 to UwMediaPickerMediaModel(path, type)
                }
            }
        } catch (e: Exception) {
            // no media store here
        }
        return rows
    }

    private fun typeOf(name: String): UwMediaPickerMediaType? {
        val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return when (ext) {
            "jpg", "jpeg", "png", "webp", "gif", "bmp", "heic" -> UwMediaPickerMediaType.IMAGE
            "mp4", "3gp", "mkv", "webm", "mov" -> UwMediaPickerMediaType.VIDEO
            else -> null
        }
    }
}
