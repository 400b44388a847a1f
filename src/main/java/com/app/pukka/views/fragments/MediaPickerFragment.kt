package com.app.pukka.views.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.views.dialgofragments.CameraDialogFragment
import java.io.File
import java.io.IOException

/**
 * A screen that takes pictures from the camera or the gallery: showPictureOptions asks where from,
 * the pictures are copied into the given folder and handed to onImagesSelected as file paths.
 */
abstract class MediaPickerFragment : BaseFragment() {

    private var picturesFolder = ""
    private var maxCount = 1
    private var pendingFromCamera = false

    abstract fun initViews()

    /** The paths of the pictures taken or picked, at most the count asked for. */
    abstract fun onImagesSelected(images: ArrayList<String>)

    final override fun initViews(savedInstanceState: Bundle?) {
        initViews()
    }

    /**
     * Opens the camera (fromCamera) or the gallery once the permission it needs is granted,
     * asking for it first when it is not; pictures are kept in folder.
     */
    fun requestStorageAccess(fromCamera: Boolean, folder: String) {
        picturesFolder = folder
        pendingFromCamera = fromCamera
        val permission = if (fromCamera) Manifest.permission.CAMERA else galleryPermission()
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            open(fromCamera)
        } else {
            requestPermissions(arrayOf(permission), PERMISSION_REQUEST)
        }
    }

    private fun galleryPermission() =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    private fun open(fromCamera: Boolean) {
        if (fromCamera) {
            val dialog = CameraDialogFragment()
            @Suppress("DEPRECATION")
            dialog.setTargetFragment(this, CAMERA_REQUEST)
            dialog.show(parentFragmentManager, CameraDialogFragment::class.java.simpleName)
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, GALLERY_REQUEST)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            open(pendingFromCamera)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            CAMERA_REQUEST -> data.getStringExtra("Camera_Image")?.let {
                onImagesSelected(arrayListOf(it))
            }
            GALLERY_REQUEST -> {
                val uris = ArrayList<Uri>()
                val clipData = data.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) uris.add(clipData.getItemAt(i).uri)
                } else {
                    data.data?.let { uris.add(it) }
                }
                val paths = ArrayList<String>()
                uris.take(maxCount).forEachIndexed { index, uri -> copyToFolder(uri, index)?.let { paths.add(it) } }
                if (paths.isNotEmpty()) onImagesSelected(paths)
            }
        }
    }

    /** Copies a picked picture into the pictures folder; null when it cannot be read. */
    private fun copyToFolder(uri: Uri, index: Int): String? {
        val folder = File(picturesFolder).apply { mkdirs() }
        val file = File(folder, "IMG_${System.currentTimeMillis()}_$index.jpg")
        return try {
            val input = requireContext().contentResolver.openInputStream(uri) ?: return null
            input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
            file.absolutePath
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    companion object {
        private const val PERMISSION_REQUEST = 231
        private const val CAMERA_REQUEST = 232
        private const val GALLERY_REQUEST = 233

        /**
         * Asks for up to maxCount pictures, kept in folder: type 0 takes one with the camera,
         * type 1 picks from the gallery, any other type lets the user choose between the two.
         */
        fun showPictureOptions(fragment: MediaPickerFragment, folder: String, maxCount: Int = 1, type: Int = 2) {
            fragment.maxCount = maxCount.coerceAtLeast(1)
            when (type) {
                0 -> fragment.requestStorageAccess(true, folder)
                1 -> fragment.requestStorageAccess(false, folder)
                else -> AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.st_photo_option)
                    .setItems(
                        arrayOf(
                            fragment.getString(R.string.core_camera),
                            fragment.getString(R.string.core_gallery)
                        )
                    ) { _, which -> fragment.requestStorageAccess(which == 0, folder) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }
}
