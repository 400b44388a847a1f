/*
 * Base for the app's dialog fragments: it sizes and styles the dialog window, wires an optional
 * toolbar back button, then calls the subclass hooks and connects the shared view model streams to
 * messages, progress and session handling. onCreateView inflates getLayoutResId() without a title
 * bar; onActivityCreated runs setupViews(), then the base observers, then observeViewModel().
 * Subclasses supply a view model by overriding getViewModel() or getViewModel3(); when it is null,
 * each base observer is skipped.
 */
package com.app.pukka.views.dialgofragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.UiMessenger
import com.app.pukka.viewmodels.BaseViewModel

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Called once per observer below, so a subclass backing it with a lazy property hands back the
     * same instance every time.
     */
    open fun getViewModel(): BaseViewModel? = getViewModel3()

    /** The view model, for subclasses that hand it over under this name. */
    open fun getViewModel3(): BaseViewModel? = null

    abstract fun setupViews()
    abstract fun isFullScreen(): Boolean
    abstract fun getLayoutResId(): Int
    abstract fun observeViewModel()

    private val messageHelperLazy by lazy { UiMessenger(context) }
    private val preferencesLazy by lazy { AppPreferences(requireContext()) }
    fun getPreferences(): AppPreferences {
        return preferencesLazy
    }
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = this.dialog
        if (dialog != null) {
            if (isFullScreen()) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen fills both axes,
                // otherwise the dialog is full width with its height fitted to the content.
                dialog.window!!.setLayout(-1, -1)
            } else
                dialog.window!!.setLayout(-1, -2)
            // Color 0 is fully transparent, so only the inflated layout is drawn and not the
            // default dialog background.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
            dialog.window!!.setWindowAnimations(R.style.DialogBasicFragmentAnimations)
        }
        // Layouts without a toolbar of that id give null, and this block is skipped.
        requireView().findViewById<Toolbar>(ViewIds.toolbar)?.run {
            setNavigationIcon(R.drawable.ic_round_edge_back)
            setNavigationOnClickListener {
                this@BaseDialogFragment.dismiss()
            }
        }

        setupViews()
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and added again when it is recreated.
        getViewModel()?.message?.observe(viewLifecycleOwner, Observer { message ->
            showMessage(message = message, useSnackbar = true)
        })
        getViewModel()?.validationError?.observe(viewLifecycleOwner, Observer { error ->
            showMessage(resId = error.errorResource, useSnackbar = true)
        })
        getViewModel()?.errorMessage?.observe(viewLifecycleOwner, Observer {
            showMessage(resId = it.errorResId, message = it.errorMessage)
        })
        // An expired session goes to the access token check.
        getViewModel()?.sessionExpired?.observe(viewLifecycleOwner, Observer { expired ->
            if (expired) GeneralFunctions.checkInvalidAccessToken(view, requireActivity(), getPreferences())
        })
        getViewModel()?.isLoading?.observe(viewLifecycleOwner, Observer {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        })
        observeViewModel()
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before the dialog receives its content view; the !! throws if the fragment has no
        // dialog.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /** The view with this id in the dialog's layout. */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showProgress() {
        messageHelperLazy.showLoadingDialog()
    }

    fun hideProgress() {
        messageHelperLazy.dismissDialog()
    }

    /**
     * A non-null message takes precedence over resId, and if both are null, resId!! throws.
     * duration goes only to the toast and is ignored for snackbars.
     */
    fun showMessage(@StringRes resId: Int? = null, message: String? = null, useSnackbar: Boolean = false, duration: Boolean = false) {
        if (useSnackbar)
            messageHelperLazy.showSnackbar(view, message ?: getString(resId!!))
        else
            messageHelperLazy.showToast(message ?: getString(resId!!), duration)
    }
}
