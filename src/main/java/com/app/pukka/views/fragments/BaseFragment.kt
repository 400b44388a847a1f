package com.app.pukka.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.UiMessenger
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.ActivityHelpers

abstract class BaseFragment : Fragment() {
    protected val viewCache = mutableMapOf<Int, View>()

    val hostActivity: FragmentActivity
        get() = requireActivity()

    // Simple cache accessor used by fragments
    open fun getCachedView(id: Int): View? {
        // Returning null from inside the lambda exits this function without storing anything, so
        // an id not found yet is looked up again on the next call.
        return viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    }

    /** The same cached lookup, under the names the screens' helpers use. */
    fun findCachedViewById(id: Int): View? = getCachedView(id)

    fun findCachedView(id: Int): View? = getCachedView(id)

    val messenger: UiMessenger by lazy { UiMessenger(context) }

    open fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * Hide the software keyboard for the hosting activity.
     */
    fun hideKeyboard() {
        val imm = hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * requireContext throws if the fragment is not attached at first access.
     */
    val preferences: AppPreferences by lazy {
        AppPreferences(requireContext())
    }

    @JvmName("getAppPreferences")
    fun getPreferences(): AppPreferences = preferences

    /**
     * Centralized message display: shows message, or the string messageId when message is null,
     * as a Snackbar when isTop, otherwise as a Toast (long when isLong).
     */
    fun showMessage(messageId: Int? = null, message: String? = null, isTop: Boolean = false, isLong: Boolean = false) {
        // Use UiMessenger for centralized message display (Snackbar or Toast)
        if (isTop) {
            // Use Snackbar for top messages
            val messageText = message ?: getString(messageId!!)
            // When message is null, messageId must be non-null, or the !! throws before anything
            // is shown.
            messenger.showSnackbar(view, messageText)
        } else {
            // Use Toast for normal messages
            val messageText = message ?: getString(messageId!!)
            messenger.showToast(messageText, isLong)
        }
    }

    /**
     * Final so the order stays fixed: toolbar setup, initViews, ViewModel observers, then
     * onViewsInitialized.
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbarId = ViewIds.toolbar
        // Layouts without ViewIds.toolbar get no back navigation.
        val toolbar = getCachedView(toolbarId) as Toolbar?
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_round_edge_back)
            setNavigationOnClickListener {
                hostActivity.onBackPressed()
            }
        }
        // initViews runs before any observer is registered. The observers use viewLifecycleOwner,
        // so they are dropped when the view is destroyed.
        initViews(savedInstanceState)
        // Centralized ViewModel event observation
        getViewModel()?.message?.observe(viewLifecycleOwner) { message ->
            showMessage(null, message)
        }
        getViewModel()?.validationError?.observe(viewLifecycleOwner) { error ->
            showMessage(error.errorResource)
        }
        getViewModel()?.sessionExpired?.observe(viewLifecycleOwner) { expired ->
            if (expired) {
                // Handle session expiry globally
                showMessage(null, "Session expired")
            }
        }
        getViewModel()?.isLoading?.observe(viewLifecycleOwner) { isLoading ->
        }
        getViewModel()?.errorMessage?.observe(viewLifecycleOwner) { error ->
            error?.let { showMessage(it.errorResId, it.errorMessage) }
        }
        getLayoutResId()
        observeData()
        observeViewModel()
        setupObservers()
        onViewsInitialized()
    }

    // Subclasses must implement data/view initialization here and provide their ViewModel
    abstract fun initViews(savedInstanceState: Bundle?)
    abstract fun getViewModel(): BaseViewModel?

    // Called last in onActivityCreated, after the base observers are registered; the screens hook
    // their own observers in under one of these names.
    open fun getLayoutResId() {}
    open fun observeData() {}
    open fun observeViewModel() {}
    open fun setupObservers() {}
    open fun onViewsInitialized() {}

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container no view is created, so getCachedView returns null and toolbar setup is
        // skipped.
        return container?.let { ActivityHelpers.inflateView(it, getLayoutId()) }
    }

    abstract fun getLayoutId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing them keeps a recreated view
        // from getting old instances.
        clearViewCache()
    }
}
