/*
 * Confirmation dialog for deleting one story, reusing the dialog_logout layout with story texts.
 * setupViews reads the id under the key "StoryId" and wires Yes and Cancel. Yes sends that id to
 * StoriesViewModel.deleteStory, whose outcome reaches this dialog through dataLoaded and a
 * UiUpdateObserver registered in observeViewModel.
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
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.views.activities.UiUpdateObserver

class DeleteStoryDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Scoped to this fragment by ViewModelProvider(this), so no other screen shares this
     * StoriesViewModel instance.
     */
    private val viewModel: StoriesViewModel by lazy { ViewModelProvider(this)[StoriesViewModel::class.java] }
    override fun observeViewModel() {
        viewModel.dataLoaded.observe(this, UiUpdateObserver(2, this@DeleteStoryDialogFragment))
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun isFullScreen(): Boolean = false


    override fun setupViews() {
        // The key is "StoryId" with a capital S; a missing value becomes the text "null".
        storyId = arguments?.getString("StoryId").toString()
        view!!.findViewById<TextView>(ViewIds.tvTitle)!!.text =  getString(R.string.st_delete_story)
        view!!.findViewById<TextView>(ViewIds.tvTagline)!!.text =
           getString(R.string.are_you_sure_you_want_to_delete_this_story)
        view!!.findViewById<AppCompatButton>(ViewIds.btnYes)!!.setOnClickListener(this)
        view!!.findViewById<AppCompatButton>(ViewIds.btnCancel)!!.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutResId(): Int = R.layout.dialog_logout

    override fun onClick(v: View?) {
        // Any click that AppGlobal.isFastClick() flags is dropped before the id is checked.
        if (AppGlobal.isFastClick()) return
        when (v?.id) {
            R.id.btnCancel -> {
                dismiss()
            }
            R.id.btnYes -> {
                viewModel.deleteStory(storyId)
            }
        }
    }
    private var storyId = ""
    companion object {
        const val initialValue = 0
    }
}
