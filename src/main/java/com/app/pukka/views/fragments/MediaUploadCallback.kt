/*
 * Counts finished media uploads for CreateEventFragment and submits the event once all expected
 * uploads succeed. A failed upload instead makes the submit button clickable again, restores its
 * label, hides the progress bar and shows a retry message. The count is kept in the fragment's
 * pendingAction, so every callback for one submission shares it.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.app.pukka.ViewIds

class MediaUploadCallback(private val fragment: CreateEventFragment,private val expectedCount:Int,private val uploadedUrls:ArrayList<String>):(Boolean)->Unit {
    override fun invoke(uploaded: Boolean) {
       if (uploaded){
           // With expectedCount 3, the first two successes only increment the count, and the third
           // makes it 3 and triggers submitEvent with uploadedUrls.
           fragment.pendingAction++
           if (fragment.pendingAction==expectedCount){
               fragment.requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).isClickable = true
               fragment.requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).text = fragment.getString(R.string.st_submit_event)
               fragment.requireView().findViewById<ProgressBar>(ViewIds.mediaUploadingProgress).visibility = View.GONE
               fragment.submitEvent(uploadedUrls)
           }
       }else{
           fragment.requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).isClickable = true
           fragment.requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).text = fragment.getString(R.string.st_submit_event)
           fragment.requireView().findViewById<ProgressBar>(ViewIds.mediaUploadingProgress).visibility = View.GONE
           fragment.showMessage(null, fragment.getString(R.string.st_media_not_uploaded_please_try_again))
       }
    }
}
