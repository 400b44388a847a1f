/*
 * Shows one GIF in a dialog that is not full screen and has no view model. The id is read from the
 * fragment arguments and fetched through GPHCore, and the result is shown in the giphy media view
 * once the lookup returns. Tapping the root layout dismisses the dialog.
 */
package com.app.pukka.views

import androidx.camera.core.impl.utils.d
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.giphy.sdk.core.GPHCore
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.views.GPHMediaView

class GifDialogFragment : BaseDialogFragment() {

    override fun getViewModel(): BaseViewModel? =
        null

    override fun isFullScreen(): Boolean =
        false

    override fun getLayoutResId(): Int =
        R.layout.dialog_gif_fragment

    override fun observeViewModel() {}

    override fun setupViews() {
        // Falls back to an empty id when the arguments or the entry are missing.
        val bundleinfo = arguments?.getString("") ?: ""
        // The lookup returns asynchronously, so the callback returns early if the view is already
        // gone, where requireView would throw.
        GPHCore.gifById(bundleinfo) { result, e ->
            if (view == null) return@gifById
            requireView().findViewById<GPHMediaView>(ViewIds.giphy)
                .setMedia(result?.data, RenditionType.original)
            requireView().findViewById<GPHMediaView>(ViewIds.giphy).cornerRadius = d.Z(4)
            requireView().findViewById<GPHMediaView>(ViewIds.giphy).isBackgroundVisible = false
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
            .setOnClickListener {
                dismiss()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ZERO = 0
    }
}
