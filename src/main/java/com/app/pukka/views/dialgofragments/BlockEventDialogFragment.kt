/*
 * Shows a full-screen confirmation for blocking one event, reusing the dialog_logout layout and
 * rewriting its title, tagline and confirm-button texts in setupViews. The event id comes from the
 * "eventId" argument. A confirm tap passes that id to EventViewModel.blockEvent, while the cancel
 * button or a tap on the root view dismisses the dialog. All clicks go through a 500 ms throttle
 * whose timestamp sits in the companion object. observeViewModel attaches an observer to the view
 * model's reviewSaved data.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventViewModel

class BlockEventDialogFragment : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Lives in the companion, so every instance of this dialog shares one throttle window; a
         * click accepted in one instance also blocks clicks in another for 500 ms.
         */
        private var lastClickTime = 0L
    }

    private var eventId: String = ""

    private val viewModel by lazy {
        ViewModelProvider(this).get(EventViewModel::class.java)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun observeViewModel() {
        viewModel.reviewSaved.observe(this, ChangeObserver(1, this))
    }

    override fun getViewModel3(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_logout
    }

    override fun setupViews() {
        // When the argument is absent, Kotlin's toString on null yields the text "null", and that
        // text is what blockEvent would receive.
        eventId = arguments?.getString("eventId").toString()
        // requireView throws if the view does not exist yet, so these lookups rely on setupViews
        // running after the layout is inflated.
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.st_block_event)
        requireView().findViewById<AppCompatButton>(ViewIds.btnYes).text = getString(R.string.st_block)
        requireView().findViewById<TextView>(ViewIds.tvTagline).text =
            getString(R.string.are_you_sure_you_want_to_block_event)
        requireView().findViewById<AppCompatButton>(ViewIds.btnYes).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btnCancel).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.rootView).setOnClickListener(this)

    }

    // Ignores a click that comes within 500 ms of the last accepted one
    private fun isFastDoubleClick(): Boolean {
        // elapsedRealtime counts from boot and ignores wall-clock changes. Example: accepted at
        // 10,000 ms, a click at 10,300 is rejected and the timestamp stays at 10,000; a click at
        // 10,600 is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return true
        }
        lastClickTime = SystemClock.elapsedRealtime()
        return false
    }

    override fun onClick(view: View?) {
        if (isFastDoubleClick()) return
        // A null view or any other id falls through and does nothing; the confirm branch does not
        // dismiss the dialog itself.
        when (view?.id) {
            R.id.btnYes -> {
                viewModel.blockEvent(eventId)
            }
            R.id.btnCancel, R.id.rootView -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
