/*
 * Provides a base for dialog fragments that inflate a subclass layout into a window without a
 * title, then style that window, wire an optional toolbar back button and bind the subclass's view
 * model once the activity exists. Subclasses supply the layout, the view model and the full-screen
 * choice. setupViews runs before the view-model observers are attached and onDialogReady runs
 * after them. View-model messages and validation errors become error toasts, and the loading flag
 * shows or hides a loading dialog, both through one lazily created UiMessenger.
 */
package com.app.pukka.views.dialgofragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.UiMessenger
import com.app.pukka.viewmodels.BaseViewModel

abstract class BaseDialogFragment3 : DialogFragment() {

    abstract fun getLayoutId(): Int
    abstract fun getViewModel(): BaseViewModel?

    private val progressHelper by lazy {
        UiMessenger(context)
    }

    protected val preferenceStore by lazy {
        AppPreferences(requireContext())
    }

    abstract fun setupViews()
    abstract fun onDialogReady()
    abstract fun isFullScreen(): Boolean

    

    /**
     * Full screen fills both dimensions; otherwise the width fills and the height wraps the
     * content. The window calls use !!, so a dialog without a window throws here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.also {

            when (isFullScreen()) {
                true -> it.window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
                false -> it.window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)
            }
            // Colour 0 is fully transparent, so only the inflated layout's own background shows.
            it.window!!.setBackgroundDrawable (ColorDrawable(0))
            it.window!!.setWindowAnimations(R.style.DialogFragmentAnimations)
        }
        // The toolbar is optional: layouts without this id get no back navigation.
        val toolbar = view?.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_back_new)

            setNavigationOnClickListener {
                dismiss()
            }
        }

        setupViews()
        getViewModel()?.message?.observe(viewLifecycleOwner) { message ->
            showMessage(message = message, isError = true)
        }
        getViewModel()?.validationError?.observe(viewLifecycleOwner) { error ->
            showMessage(resId = error.errorResource, isError = true)
        }
        // Every observer is bound to viewLifecycleOwner, so it stops when this view is destroyed
        // and is attached again on the next view.
        getViewModel()?.isLoading?.observe(viewLifecycleOwner) { handleLoadingChange(it!!) }
        onDialogReady()
    }

    fun handleLoadingChange(isLoading: Boolean) {
        when {
            isLoading -> progressHelper.showLoadingDialog()
            else -> progressHelper.dismissDialog()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The title feature has to be requested before content is added, which is why it happens
        // before inflation.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * A non-null message wins over resId; if message is null, resId must be set or the !! throws.
     */
    fun showMessage(resId: Int? = null, message: String? = null, isError: Boolean = false) {
        progressHelper.showToast(message ?: getString(resId!!), isError)
    }

  
    override fun onDestroyView() {
        super.onDestroyView()
    }

   
    companion object {
        private val INITIAL_INT = 0
    }
}
