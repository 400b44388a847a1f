/*
 * Receives a success flag for an image. On true it uploads only the file's name through
 * saveFilter; on false it clears the loader and reports IMAGE_LOADING_ERROR.
 */
package com.app.pukka.viewmodels

import java.io.File

class ImageLoadCallback(val viewModel: ProfileViewModel, val file: File) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success)
            viewModel.saveFilter(file.name)
        else{
            viewModel.isLoading.value = false
            viewModel.validationError.value = BaseViewModel.ValidationError.IMAGE_LOADING_ERROR
        }
    }
}
