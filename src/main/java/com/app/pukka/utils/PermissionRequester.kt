/*
 * Asks a fragment's user for runtime permissions. It can ask for camera and storage as a group,
 * record audio, media images and video, or one permission the caller picks. requestPermission
 * stores that single permission and its code in pendingPermission and pendingRequestCode, and a
 * later checkPermission call sends exactly that request. showRationaleDialog builds the
 * explanation dialogs, and their buttons go to the listeners passed in. The fragment must be
 * attached at construction, since requireActivity throws otherwise.
 */
package com.app.pukka.utils

import android.Manifest
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.pukka.R
import com.google.android.gms.tasks.OnFailureListener

class PermissionRequester(val fragment: Fragment) {
    val activity = fragment.requireActivity()
    val permissions = arrayOf(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    /**
     * Recomputed on each read; holds the ungranted entries of permissions in their order, and is
     * empty when all three are granted.
     */
    val missingPermissions: Array<String>
        get() {
        val list = mutableListOf<String>()
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(activity!!, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission)
            }
        }

        return list.toTypedArray()
    }

    // The last single permission asked for through requestPermission, asked again by
    // checkPermission.
    private var pendingPermission: String? = null
    private var pendingRequestCode = 0

    /**
     * Asks for one permission under requestCode. When a rationale is due, the message is shown
     * first and its buttons go to listener; a request that cannot be made goes to
     * failureListener.
     */
    fun requestPermission(
        messageResId: Int,
        permission: String,
        requestCode: Int,
        listener: DialogInterface.OnClickListener,
        failureListener: OnFailureListener
    ) {
        pendingPermission = permission
        pendingRequestCode = requestCode
        // When a rationale is due, only the dialog is shown; nothing is requested until something
        // calls checkPermission.
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            showRationaleDialog(activity.getString(messageResId), listener, null)
        } else {
            checkPermission(failureListener)
        }
    }

    /** Sends the request for the permission last passed to requestPermission. */
    fun checkPermission(failureListener: OnFailureListener? = null) {
        // Returns without a request if requestPermission has never been called.
        val permission = pendingPermission ?: return
        try {
            fragment.requestPermissions(arrayOf(permission), pendingRequestCode)
        } catch (e: IllegalStateException) {
            // Fragment.requestPermissions throws IllegalStateException when the fragment is not
            // attached; here that is handed to failureListener, or dropped if there is none.
            failureListener?.onFailure(e)
        }
    }

    fun requestMediaPermissions() {
        fragment.requestPermissions(
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            ),
            232
        )
    }
    fun hasCameraPermission() = ContextCompat.checkSelfPermission(activity!!, CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * Both branches ask for the same three permissions under code 28, so the rationale check
     * changes nothing.
     */
    fun requestCameraPermission() {
        if (fragment.shouldShowRequestPermissionRationale(CAMERA)) {
            fragment.requestPermissions(permissions, 28)
        } else {
            fragment.requestPermissions(permissions, 28)
        }
    }

    fun requestAudioPermission() {
        if (fragment.shouldShowRequestPermissionRationale(RECORD_AUDIO)) {
            val rationale = activity!!.getString(R.string.storage_permission_needed)
            // OK goes to MultiClickListener kind 0, which sends the same audio request under code
            // 124; Cancel has no listener and only closes the dialog.
            showRationaleDialog(rationale, MultiClickListener(0, this), null)
        } else {
            // No explanation needed; request the permission
            fragment.requestPermissions(arrayOf(RECORD_AUDIO), 124)
        }
    }

    fun showRationaleDialog(message: String, positiveListener: DialogInterface.OnClickListener, negativeListener: MultiClickListener?) {
        val builder = AlertDialog.Builder(activity!!)
        builder.setMessage(message)
        builder.setPositiveButton(activity.getString(R.string.ok), positiveListener)
        // A null listener still shows the Cancel button, and tapping it just closes the dialog.
        builder.setNegativeButton(activity.getString(R.string.cancel), negativeListener)
        builder.create().show()
    }
}
