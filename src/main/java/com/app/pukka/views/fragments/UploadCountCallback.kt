package com.app.pukka.views.fragments

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds

/**
 * Called once per photo upload of EditProfileFragment's save. One instance is shared by all
 * uploads of a save; the profile is saved when expectedCount uploads have succeeded.
 */
class UploadCountCallback(
    private val fragment: EditProfileFragment,
    private val expectedCount: Int,
    private val fileNames: ArrayList<String>
) : (Boolean) -> Unit {
    override fun invoke(uploaded: Boolean) {
        if (uploaded) {
            // The counter lives on the fragment and was reset to 0 when the save started.
            fragment.uploadedCount++
            if (fragment.uploadedCount == expectedCount) {
                restoreSaveButton()
                fragment.saveProfile(fileNames)
            }
        } else {
            // A failed upload gives the save button back and reports the error.
            restoreSaveButton()
            fragment.showMessage(
                null,
                fragment.getString(R.string.st_media_not_uploaded_please_try_again)
            )
        }
    }

    private fun restoreSaveButton() {
        fragment.requireView().findViewById<TextView>(ViewIds.tvSave).isClickable = true
        fragment.requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text =
            fragment.getString(R.string.st_edit_profile)
        fragment.requireView().findViewById<ProgressBar>(ViewIds.mediaUploadingProgress).visibility =
            View.GONE
    }
}
