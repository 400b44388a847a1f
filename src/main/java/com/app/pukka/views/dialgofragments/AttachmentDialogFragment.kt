/*
 * Offers a two-step attachment choice in chat. The first tap on tvTakePhoto does not act; it
 * relabels the title and both options and turns on isExpiringMode. In that mode, tvTakePhoto and
 * tvOptionGps each send a userChat broadcast with mediaExpiry true or false, then dismiss and open
 * CameraFragment2. Before that first tap, tvOptionGps instead opens ChooseLocationFragment in the
 * host activity's main container.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.AppGlobal
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.fragments.CameraFragment2
import com.app.pukka.views.fragments.ChooseLocationFragment

class AttachmentDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Starts false and is only ever set to true, on the first tvTakePhoto tap. From then on it
     * decides what both options do for the rest of this dialog's life.
     */
    private var isExpiringMode: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.attachment_dialog
    }

    override fun getViewModel3(): BaseViewModel? {
        return null
    }

    override fun setupViews() {
        // Fails when the dialog was opened without arguments
        val from: Int = arguments?.getInt("from")!!
        requireView().findViewById<TextView>(ViewIds.tvTakePhoto).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvOptionGps).setOnClickListener(this)
    }

    override fun isFullScreen(): Boolean = false

    override fun observeViewModel() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Drops the tap when AppGlobal.isFastClick flags it as too quick.
        if (AppGlobal.isFastClick()) return
        when (v?.id) {
            R.id.tvTakePhoto -> {
                if (isExpiringMode) {
                    // The if has no braces, so it guards only the intentDashboard broadcast.
                    // Non-premium users get that extra broadcast, and the userChat broadcast below
                    // goes out for everyone.
                    if(!ApplicationGlobal.isPremium)
                    LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcast(Intent("intentDashboard").putExtra("broadCastType", 0))
                    LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcast(Intent("userChat")
                        .putExtra("mediaExpiry", true)
                        .putExtra("broadCastFrom", 2))
                    // The camera sheet is shown through parentFragmentManager, the manager that
                    // held this dialog, under the tag UploadMediaInChatFragment.
                    dismiss()
                    val sheetDialog = CameraFragment2()
                    sheetDialog.show(parentFragmentManager, "UploadMediaInChatFragment")
                } else {
                    // Second screen: the title shows the photo option text, tvTakePhoto becomes
                    // the expiring photo/video choice and tvOptionGps becomes the normal photo
                    // choice.
                    requireView().findViewById<TextView>(ViewIds.tvTitle)
                        .text = getString(R.string.st_photo_option)
                    requireView().findViewById<TextView>(ViewIds.tvTakePhoto)
                        .text = getString(R.string.st_expiring_photo_video)
                    requireView().findViewById<TextView>(ViewIds.tvOptionGps)
                        .text = getString(R.string.st_normal_photo)
                    isExpiringMode = true
                }
            }

            R.id.tvOptionGps -> {
                if (isExpiringMode) {
                    // Follows the same path as the expiring choice, but with mediaExpiry false and
                    // without the premium check.
                    LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcast(Intent("userChat")
                        .putExtra("mediaExpiry", false)
                        .putExtra("broadCastFrom", 2))
                    dismiss()
                    val sheetDialog = CameraFragment2()
                    sheetDialog.show(parentFragmentManager, "UploadMediaInChatFragment")
                } else {
                    // Location path: the cast below throws if the host activity is not a
                    // BaseAppCompactActivity.
                    if(!ApplicationGlobal.isPremium)
                        LocalBroadcastManager.getInstance(requireContext())
                            .sendBroadcast(Intent("intentDashboard").putExtra("broadCastType", 0))
                    (requireContext() as BaseAppCompactActivity).showFragment(
                        null, R.id.flMainContainerMain, ChooseLocationFragment().apply {
                            val args = Bundle()
                            args.putBoolean("transparentStatus", false)
                            args.putString("from", "shareLocation")
                            arguments = args
                        },
                        R.animator.slide_right_in,
                        R.animator.slide_right_out,
                        false,
                    1897)
                    // Unlike the camera paths, this branch dismisses only after opening the next
                    // screen.
                    dismiss()
                }
            }
        }
    }

}
