/*
 * Abstract base for dialog fragments where each subclass supplies its layout, view setup, extra
 * observers, an optional view model and whether the dialog fills the screen. onCreateView removes
 * the window title and inflates the layout. onActivityCreated then sizes and styles the window and
 * adds a back button to an optional toolbar. It calls setupViews, subscribes to the view model's
 * message, validationError and isLoading streams, and calls observeViewModel last. Loading changes
 * drive a UiMessenger progress dialog through applyLoadingState.
 */
package com.app.pukka.views.dialgofragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.UiMessenger
import com.app.pukka.viewmodels.BaseViewModel

abstract class BaseDialogFragment2 : DialogFragment() {


    private val loadingHelper by lazy { UiMessenger(context) }

    val preferences by lazy { AppPreferences(requireContext()) }
    /**
     * Pass either message or resource; message wins, and if both are null the !! on resource
     * throws NullPointerException.
     */
    fun showMessage(resource: Int? = null, message: String? = null, duration: Boolean = false) {
        loadingHelper.showToast(message ?: this.getString((resource)!!), duration)
    }

    abstract fun getLayoutResId(): Int

    abstract fun setupViews()

    abstract fun observeViewModel()

    abstract fun getViewModel(): BaseViewModel?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature must run before content is added to the window, so it comes before
        // inflation; with no dialog the !! throws.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val dialog = dialog
        if (dialog != null) {
            // Both branches keep full width; only the height differs, MATCH_PARENT for full screen
            // and WRAP_CONTENT otherwise.
            if (isFullScreen()) {
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val height = ViewGroup.LayoutParams.MATCH_PARENT
                dialog.window!!.setLayout(width, height)
            } else {
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window!!.setLayout(width, height)
            }
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setWindowAnimations(R.style.FilterDialogAnimations)
        }
        // Layouts without a toolbar under this id skip this; when one exists its navigation icon
        // dismisses the dialog even after state is saved.
        if (view?.findViewById<Toolbar>(ViewIds.toolbar) != null) {
            requireView().findViewById<Toolbar>(ViewIds.toolbar)!!.setNavigationIcon(R.drawable.ic_back_new)
            requireView().findViewById<Toolbar>(ViewIds.toolbar)!!.setNavigationOnClickListener { view: View? -> dismissAllowingStateLoss() }
        }
        // Views are set up before any observer is attached, and subclass observers are added after
        // the three shared ones.
        setupViews()
        getViewModel()?.message?.observe(viewLifecycleOwner, Observer {
            showMessage(message = it, duration = true)
        })
        getViewModel()?.validationError?.observe(viewLifecycleOwner, Observer {
            showMessage(resource = it.errorResource, duration = true)
        })
        // true shows the loading dialog, false dismisses it.
        getViewModel()?.isLoading?.observe(viewLifecycleOwner, Observer {
            applyLoadingState(this, it)
        })
        observeViewModel()
    }

    companion object{
        /**
         * Takes the fragment explicitly so code outside the instance, such as DispatchingObserver,
         * can reach its private loadingHelper.
         */
        fun applyLoadingState(fragment: BaseDialogFragment2, isLoading: Boolean) {
            val helper = fragment.loadingHelper
            if (isLoading) helper.showLoadingDialog() else helper.dismissDialog()
        }
    }

    abstract fun isFullScreen(): Boolean

    /** The view with this id in the dialog's layout. */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
