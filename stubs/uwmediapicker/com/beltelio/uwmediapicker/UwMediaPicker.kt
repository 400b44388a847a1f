// Stand-in for UwMediaPicker (imported by the app as com.beltelio.uwmediapicker), not served by the
// registry. Written from the app's calls.
// launch() opens a picker over the fragment listing the device's images and/or videos (from the
// MediaStore, else from the public DCIM, Pictures, Movies and Download folders), newest first; the
// user ticks up to the maximum count and confirms. Images are then scaled down to the compression
// width and written in the compression format to the destination folder when compression is on.
package com.beltelio.uwmediapicker

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.beltelio.uwmediapicker.model.UwMediaPickerMediaModel
import java.lang.ref.WeakReference

class UwMediaPicker private constructor(fragment: Fragment) {

    enum class GalleryMode { ImageGallery, VideoGallery, ImageAndVideoGallery }

    private val fragmentRef = WeakReference(fragment)
    internal var galleryMode = GalleryMode.ImageGallery
    internal var gridColumnCount = 3
    internal var maxSelectableMediaCount: Int? = null
    internal var lightStatusBar = false
    internal var imageCompressionEnabled = false
    internal var compressionMaxWidth = 1280f
    internal var compressionMaxHeight = 720f
    internal var compressFormat = Bitmap.CompressFormat.JPEG
    internal var compressionQuality = 85
    internal var compressedFileDestinationPath: String? = null
    internal var cancelCallback: (() -> Unit)? = null

    fun setGalleryMode(galleryMode: GalleryMode) = apply { this.galleryMode = galleryMode }

    fun setGridColumnCount(gridColumnCount: Int) = apply { this.gridColumnCount = gridColumnCount }

    fun setMaxSelectableMediaCount(maxSelectableMediaCount: Int?) = apply { this.maxSelectableMediaCount = maxSelectableMediaCount }

    fun setLightStatusBar(lightStatusBar: Boolean) = apply { this.lightStatusBar = lightStatusBar }

    fun enableImageCompression(imageCompressionEnabled: Boolean) = apply { this.imageCompressionEnabled = imageCompressionEnabled }

    fun setCompressionMaxWidth(maxWidth: Float) = apply { this.compressionMaxWidth = maxWidth }

    fun setCompressionMaxHeight(maxHeight: Float) = apply { this.compressionMaxHeight = maxHeight }

    fun setCompressFormat(compressFormat: Bitmap.CompressFormat) = apply { this.compressFormat = compressFormat }

    fun setCompressionQuality(quality: Int) = apply { this.compressionQuality = quality }

    fun setCompressedFileDestinationPath(destinationPath: String?) = apply { this.compressedFileDestinationPath = destinationPath }

    fun setCancelCallback(cancelCallback: (() -> Unit)?) = apply { this.cancelCallback = cancelCallback }

    /** Opens the picker; the picked items (null on a failure) go to the callback. */
    fun launch(callback: (List<UwMediaPickerMediaModel>?) -> Unit) {
        val fragment = fragmentRef.get() ?: return
        val dialog = UwMediaPickerDialogFragment()
        dialog.picker = this
        dialog.callback = callback
        dialog.show(fragment.childFragmentManager, UwMediaPickerDialogFragment::class.java.simpleName)
    }

    companion object {
        fun with(fragment: Fragment): UwMediaPicker = UwMediaPicker(fragment)
    }
}
