/*
 * Confirmation dialog for deleting one event. setupViews reads the event id from the arguments,
 * fills the shared dialog_logout layout with event texts and wires both buttons. Yes asks
 * EventViewModel to delete that id, and the result arrives through hostUpdated, which
 * observeViewModel passes to a StoryUpdateObserver bound to this dialog.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.utils.AppGlobal
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventViewModel
import com.app.pukka.views.activities.StoryUpdateObserver

class DeleteEventDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * ViewModelProvider(this) scopes the view model to this dialog rather than the activity, and
     * the lazy delegate creates it on first use.
     */
    private val viewModel: EventViewModel by lazy { ViewModelProvider(this)[EventViewModel::class.java] }
    override fun observeViewModel() {
        viewModel.hostUpdated.observe(this, StoryUpdateObserver(2, this@DeleteEventDialogFragment))
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun isFullScreen(): Boolean = false


    override fun setupViews() {
        // A missing eventId argument becomes the text "null" through toString, not an empty
        // string.
        eventId = arguments?.getString("eventId").toString()
        view!!.findViewById<TextView>(ViewIds.tvTitle)!!.text =  getString(R.string.st_delete_event)
        view!!.findViewById<TextView>(ViewIds.tvTagline)!!.text =
           getString(R.string.are_you_sure_you_want_to_delete_this_event)
        view!!.findViewById<AppCompatButton>(ViewIds.btnYes)!!.setOnClickListener(this)
        view!!.findViewById<AppCompatButton>(ViewIds.btnCancel)!!.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutResId(): Int = R.layout.dialog_logout

    override fun onClick(v: View?) {
        if (AppGlobal.isFastClick()) return
        when (v?.id) {
            R.id.btnCancel -> {
                dismiss()
            }
            // Yes does not dismiss the dialog here; only Cancel closes it directly.
            R.id.btnYes -> {
                viewModel.deleteEvent(eventId)
            }
        }
    }
    private var eventId = ""
    companion object {
        const val initialValue = 0
    }
}
