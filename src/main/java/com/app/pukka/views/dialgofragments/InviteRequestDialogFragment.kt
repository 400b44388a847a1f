/*
 * Shows a full-screen request asking the viewer to join a live stream, and lets them accept,
 * cancel or close it. newInstance puts sessionId and userName in the arguments, setupViews copies
 * them into fields and fills the description, and onClick routes the three taps. Accept dismisses
 * the dialog and calls onShow on the host activity. Cancel asks the view model to cancel the
 * invite for sessionId and leaves the dialog open.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.utils.AppGlobal
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.activities.DialogEventObserver
import com.app.pukka.views.activities.UiUpdateObserver
import com.app.pukka.views.adapters.InviteListAdapter
import com.app.pukka.views.interfaces.LiveStreamListener

class InviteRequestDialogFragment: BaseDialogFragment3(), View.OnClickListener {

    private var sessionId: String = ""
    private var userName: String = ""

    // Lazy ViewModel — not accessed during construction
    private val viewModel: LiveStreamViewModel by lazy {
        ViewModelProvider(this)[LiveStreamViewModel::class.java]
    }

    // Lazy adapter
    val adapter = lazy {
        InviteListAdapter(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_invite_request_dialog
    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }
    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        // If the bundle or the key is missing, toString on the null value stores the text "null"
        // rather than an empty string.
        arguments?.getString("sessionId").toString().apply {
            sessionId = this
        }
        arguments?.getString("userName").toString().apply {
            userName = this
            // The description reads as the user name, a space, then the join request text.
            requireView().findViewById<TextView>(ViewIds.tvDesc).text = "$this ${getString(R.string.st_join_request_desc)}"
        }
        requireView().findViewById<ImageView>(ViewIds.ivDismiss).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.tvAccept).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener(this)
    }

    override fun onDialogReady() {
        // Both observers use the fragment, not its view, as lifecycle owner, and both get the same
        // code 3.
        viewModel.favUsers.observe(this, UiUpdateObserver(3, this))
        viewModel.favouriteAdded.observe(this, DialogEventObserver(3, this))

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Returns early for a tap within 500 ms of the last accepted one.
        if (AppGlobal.isFastClick()) return
        when(v?.id) {
            R.id.ivDismiss -> {
                dismiss()
            }
            R.id.tvAccept -> {
                // The host activity must implement LiveStreamListener, or this cast throws.
                dismiss()
                (requireContext() as LiveStreamListener).onShow()
            }
            R.id.tvCancel -> {
                viewModel.cancelInvite(sessionId)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /** The host of stream sessionId asks this watcher (userName, the watcher's own name) to join with the camera. */
        fun newInstance(sessionId: String, userName: String): InviteRequestDialogFragment {
            val dialog = InviteRequestDialogFragment()
            // These keys must match the ones setupViews reads.
            dialog.arguments = Bundle().apply {
                putString("sessionId", sessionId)
                putString("userName", userName)
            }
            return dialog
        }
    }

}
