/*
 * Confirmation dialog for leaving a conversation, reusing the logout layout with exit-group
 * wording. setupViews reads the conversation id and group flag from the arguments and wires both
 * buttons to onClick. Yes asks ChatViewModel to exit the conversation, and Cancel dismisses the
 * dialog. The dialog closes itself when the view model's finished stream emits.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SettingsViewModel
import com.beldetec.application.viewmodels.ChatViewModel

class LeaveGroupDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun isFullScreen(): Boolean = false

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the last accepted one
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) return
        // Only accepted clicks update the timestamp, so a burst of taps is measured from its first
        // tap.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()

        when (v?.id) {
            R.id.btnYes -> {
                viewModel.exitGroup(conversationId, isGroup)
            }
            R.id.btnCancel -> {
                dismiss()
            }
        }
    }

    /**
     * Created lazily on first use and scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ChatViewModel::class.java) }
    private val settingsViewModel by lazy { ViewModelProvider(this).get(SettingsViewModel::class.java) }


    private var conversationId: String = ""
    private var isGroup: Boolean = false


    override fun getLayoutResId(): Int = R.layout.dialog_logout

    override fun setupViews() {
        // The key is read as spelled, "conversatioId". A missing argument becomes the text "null"
        // through toString.
        conversationId = arguments?.getString("conversatioId").toString()
        // A missing bundle gives false.
        isGroup = arguments?.getBoolean("isGroup") ?: false
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.st_exit_group)
        requireView().findViewById<TextView>(ViewIds.tvTagline).text = getString(R.string.are_you_sure_you_want_to_exit_this_group)
        requireView().findViewById<AppCompatButton>(ViewIds.btnYes).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btnCancel).setOnClickListener(this)
    }

    /**
     * The same ChatViewModel that handles exitGroup.
     */
    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }


    override fun observeViewModel() {
        // Observed with the fragment itself as owner, not its view lifecycle; any emission closes
        // the dialog.
        viewModel.finished.observe(this, Observer {
            dismissAllowingStateLoss()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
