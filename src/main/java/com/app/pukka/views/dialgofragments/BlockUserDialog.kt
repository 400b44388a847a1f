/*
 * Shows a confirmation dialog that either blocks or unblocks one user, depending on the "type"
 * argument: 0 means block and any other value means unblock. setupViews reads the user id and type
 * from the arguments and fills the dialog_logout layout with the matching texts. onClick then
 * sends the matching flag to the view model's blockUser. Cancel or a tap on the root layout just
 * dismisses, and blockedStatus updates go to the observer registered in observeViewModel.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserListViewModel
import android.os.SystemClock

class BlockUserDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set from the "UserId" argument in setupViews and empty until then.
     */
    var userId: String = ""
    /**
     * 0 selects the block texts and flag "1"; any other value selects the unblock texts and flag
     * "0".
     */
    var actionType: Int = 0
    private val viewModel: UserListViewModel by lazy {
        ViewModelProvider(this).get(UserListViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_logout

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        // If the bundle or key is missing, toString turns the null into the text "null", not an
        // empty id.
        userId = arguments?.getString("UserId").toString()
        // Bundle.getInt returns 0 for a missing key, so a bundle without "type" acts as block; a
        // null bundle throws here because of the !!.
        actionType = arguments?.getInt("type")!!
        if (actionType == 0) {
            requireView().findViewById<TextView>(ViewIds.tvTitle)
                .text = getString(R.string.st_block_user)
            requireView().findViewById<AppCompatButton>(ViewIds.btnYes)
                .text = getString(R.string.st_block)
            requireView().findViewById<TextView>(ViewIds.tvTagline)
                .text = getString(R.string.are_you_sure_you_want_to_block)
        } else {
            requireView().findViewById<TextView>(ViewIds.tvTitle)
                .text = getString(R.string.st_unblock)
            requireView().findViewById<TextView>(ViewIds.tvTagline)
                .text = getString(R.string.are_you_sure_you_want_to_un_block)
        }
        // All three clicks go to this dialog's onClick, which routes them by view id.
        requireView().findViewById<AppCompatButton>(ViewIds.btnYes).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btnCancel).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.rootView).setOnClickListener(this)
    }

    override fun observeViewModel() {
        // LiveData delivers only while this dialog's lifecycle is active and removes the observer
        // when it is destroyed.
        viewModel.blockedStatus.observe(this, androidx.compose.runtime.livedata.a(2, this))
    }

    override fun getViewModel3(): BaseViewModel {
        return viewModel
    }

    override fun onClick(view: View?) {
        // ignore clicks within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        // Stores this click's time so that any click in the next 500 ms returns early.
        d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.btnYes -> {
                if (actionType == 0) {
                    // Flag "1" asks for a block and "0" for an unblock, both for the same userId.
                    viewModel.blockUser(userId, "1")
                } else {
                    viewModel.blockUser(userId, "0")
                }
            }
            // A tap on the root layout closes the dialog the same way as Cancel.
            R.id.rootView, R.id.btnCancel -> dismiss()
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
