/*
 * Lets the user confirm a photo for verification. The path arrives as the "image" argument and is
 * previewed at once. The submit button either uploads the file to S3 first or hands the path
 * straight to ProfileViewModel.saveFilter. Loading is switched on before either branch, and in
 * this file only the upload error callback switches it off. Taps are debounced through the d.a_4
 * timestamp, which other screens also write.
 */
package com.app.pukka.views.fragments

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.views.dialgofragments.ChangeObserver2
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.utils.S3UploadListener
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.ProfileViewModel
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

/**
 * Shows the chosen image, uploads it on submit when it is a local file, then saves the resulting
 * value; the success screen follows once filterSaved emits.
 */
class VerifyImageFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Path or name of the image; it decides below whether an upload is needed.
     */
    private var imagePath = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_verify_image
    }

    /**
     * Created on first use and scoped to this fragment, so observeData and onClick share one
     * instance.
     */
    private val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this).get(
            ProfileViewModel::class.java
        )
    }

    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun initViews(bundle: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text = getString(R.string.st_photo_verification)
        // A missing argument becomes the four-letter text "null" through Kotlin's toString on
        // null.
        imagePath = arguments?.getString("image").toString()
        requireView().findViewById<RoundedImageView>(ViewIds.sdvImage).setImageURI(Uri.parse(imagePath))
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).setOnClickListener(this)
    }

    override fun observeData() {
        // Any emission opens the success screen, whatever its value.
        this.viewModel.filterSaved.observe(this, Observer {
            ChangeObserver2(7, this).onChanged(it)
        })
    }

    override fun onClick(view: View?) {
        // Ignore taps that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) {
            return
        }
        d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.btnSubmit -> {
                viewModel.isLoading.value = true
                // When isPlainFileName is false, the path is opened as a local File and uploaded
                // with the "balmam/verification_photo" argument; otherwise it is saved unchanged.
                if (!GeneralFunctions.isPlainFileName(imagePath)) {
                    val selectedImageFile = File(imagePath)

                    S3CallbackUploader(viewModel.getApplication<Application>())
                        .upload(selectedImageFile, "balmam/verification_photo",
                            object : S3UploadListener {
                                override fun onStart() {
                                    // Already set isLoading true
                                }

                                override fun onProgress(percent: Int) {
                                    // You can show progress here too
                                }

                                // The uploaded URL, not the local path, is what gets saved.
                                override fun onSuccess(url: String) {
                                    viewModel.saveFilter(url)
                                }

                                // Turns loading off and passes the message on through
                                // errorMessage, wrapped in a RetrofitErrorMessage.
                                override fun onError(errorMessage: String) {
                                    viewModel.isLoading.value = false
                                    viewModel.errorMessage.value = RetrofitErrorMessage(errorMessage = errorMessage)
                                }
                            })
                } else {
                    // No upload happens here, so saveFilter receives imagePath as given.
                    viewModel.saveFilter(imagePath)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
