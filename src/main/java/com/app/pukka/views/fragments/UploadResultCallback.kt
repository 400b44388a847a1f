/*
 * Called once per finished media upload with its success flag. Successes are counted in the
 * fragment's uploadIndex. The success that makes that count equal requiredCount restores the Next
 * button, hides the progress bar and submits the profile with urls. Any failure restores the same
 * controls and shows a retry message without changing the count.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.app.pukka.ViewIds

class UploadResultCallback(private val fragment: UploadPhotoFragment, private val requiredCount: Int,
                           private val urls: ArrayList<String>) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            fragment.uploadIndex++
            if (fragment.uploadIndex == requiredCount) {
                (fragment.getCachedView(ViewIds.btnNext) as AppCompatButton).isClickable = true
                (fragment.getCachedView(ViewIds.btnNext) as AppCompatButton).text = fragment.getString(R.string.st_next)
                (fragment.getCachedView(ViewIds.mediaUploadingProgress) as ProgressBar).visibility = View.GONE
                fragment.submitProfile(urls)
            }
        } else {
            (fragment.getCachedView(ViewIds.btnNext) as AppCompatButton).isClickable = true
            (fragment.getCachedView(ViewIds.btnNext) as AppCompatButton).text = fragment.getString(R.string.st_next)
            (fragment.getCachedView(ViewIds.mediaUploadingProgress) as ProgressBar).visibility = View.GONE
            fragment.showMessage(null, fragment.getString(R.string.st_media_not_uploaded_please_try_again))
        }
    }

}
