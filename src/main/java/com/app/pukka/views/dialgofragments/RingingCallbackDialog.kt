/*
 * Tells the user that the called person rejected the call, showing both users' photos, and closes
 * the activity when the dialog goes away. The sender's image and name come from the "image" and
 * "name" arguments. The receiver photo is the first image in the stored user data. Both the cancel
 * icon and any dismissal finish the activity.
 */
package com.app.pukka.views.dialgofragments

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.facebook.drawee.view.SimpleDraweeView

class RingingCallbackDialog : BaseDialogFragment(),
    View.OnClickListener {

    private var senderImageUrl = ""
    private var senderName = ""

    companion object {
        const val defaultCode = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_ringing_callback
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getViewModel3() : BaseViewModel? {
        return null
    }

    override fun observeViewModel() {}

    override fun setupViews() {
        requireView().findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(this)

        senderImageUrl = arguments?.getString("image").toString()
        senderName = arguments?.getString("name").toString()

        if (getPreferences().userData!!.user.images!!.isNotEmpty()) {
            requireView().findViewById<SimpleDraweeView>(ViewIds.sdvReceiverImage).setImageURI(GeneralFunctions.getUserPhotoUrl(getPreferences().userData!!.user.images!![0]))
        }

        requireView().findViewById<SimpleDraweeView>(ViewIds.sdvSenderImage).setImageURI(GeneralFunctions.getUserPhotoUrl(senderImageUrl))

        // The name is placed into the message as received; for example, "A" gives "A rejected the
        // call".
        requireView().findViewById<TextView>(ViewIds.tvUserName).text = "$senderName rejected the call"
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivCancel -> {
                (requireContext() as BaseAppCompactActivity).finish()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        (requireContext() as BaseAppCompactActivity).finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
