/*
 * Shows the blocked users in the list that BaseListFragment sets up, and lets the user unblock one
 * after confirming. The view model is created lazily and scoped to this fragment. Both setupViews
 * and refreshData ask it to load the list. The adapter calls back onUnblock with an id, which
 * reaches unblockUser only once the confirmation dialog completes. Results come back through the
 * two LiveData streams observed in getLayoutResId.
 */
package com.app.pukka.views.fragments

import androidx.compose.animation.core.showRequestDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.BlockedUsersViewModel
import com.app.pukka.views.activities.LiveDataObserver
import com.app.pukka.views.activities.ObserverDispatcher
import com.app.pukka.views.adapters.BlockedUsersAdapter
import com.app.pukka.views.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.fragment_blocked_user.*

class BlockedUsersFragment : BaseListFragment(), BlockedUsersAdapter.UnblockListener {
    // Lazy, so the view model is only created when first touched, which happens through
    // getViewModel or the load calls; ViewModelProvider(this) ties its lifetime to this fragment.
    val blockedViewModel: BlockedUsersViewModel by lazy {
        ViewModelProvider(this).get(BlockedUsersViewModel::class.java)
    }
    // The adapter gets this fragment as its UnblockListener, which is how onUnblock is reached.
    val blockedUsersAdapter by lazy { BlockedUsersAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blocked_user
    }

    override fun getViewModel(): BaseViewModel {
        return blockedViewModel
    }

    override fun getLayoutResId() {
        // Both observers use the fragment itself as lifecycle owner, so LiveData stops delivering
        // to them once the fragment is destroyed.
        blockedViewModel.blockedUsers.observe(
            this,  ObserverDispatcher(4, this)
        )
        blockedViewModel.unblockSucceeded.observe(
            this, LiveDataObserver(4, this)
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return blockedUsersAdapter
    }

    // Left empty; loading is started from setupViews and refreshData instead.
    override fun prepareData() {
    }

    override fun refreshData() {
        blockedViewModel.loadBlockedUsers()
    }

    override fun setupViews() {
        tvToolbarTitle.text = getString(R.string.st_blocked_user_label)
        blockedViewModel.loadBlockedUsers()
    }

    override fun onUnblock(id: String) {
        // Nothing is sent to the view model unless the dialog calls onComplete; dismissing it
        // leaves the user blocked.
        requireContext().showRequestDialog(
            title = getString(R.string.st_unblock),
            message = getString(R.string.are_you_sure_you_want_to_un_block),
            inflater = layoutInflater,
            callback = object : SimpleCallback {
                override fun onComplete() {
                    blockedViewModel.unblockUser(id)
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
