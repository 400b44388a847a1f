/*
 * Shows gift transactions as a paged list through the hooks of BaseListFragment: this class
 * supplies the layout, the view model, a vertical layout manager and the adapter. GiftsViewModel
 * loads the transactions. refreshData and loadInitialData ask it for page 0, and onLoadMore asks
 * for the pages after that. The page field records the number last requested.
 */
package com.app.pukka.views.fragments

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftsViewModel
import com.app.pukka.views.activities.LiveDataDispatchObserver
import com.app.pukka.views.adapters.TransactionAdapter

class GiftsHistoryFragment : BaseListFragment() {

    companion object {
        const val DEFAULT_PAGE = 0
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(GiftsViewModel::class.java)
    }
    /** Page of transactions last asked for. */
    var page = DEFAULT_PAGE

    /**
     * Held as a Lazy object rather than a delegate, so every use goes through adapter.value. The
     * adapter is built on first use, and createAdapter and onLoadMore then share that one
     * instance.
     */
    val adapter = lazy {
        TransactionAdapter(
            this
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_gifts_history

    override fun getViewModel(): BaseViewModel = viewModel

    override fun setupViews() {
        // Each emission replaces the adapter's transactions (LiveDataDispatchObserver 6).
        viewModel.transactions.observe(this, LiveDataDispatchObserver(6, this))
    }

    override fun refreshData() {
        // The reset comes before the load, so the next onLoadMore asks for page 1.
        page = DEFAULT_PAGE
        viewModel.loadTransactions(DEFAULT_PAGE)
    }

    /** The next page, while the last one was full (TransactionAdapter.hasMore). */
    override fun onLoadMore() {
        // The pre-increment means page 0 leads to a request for page 1. page keeps the new number
        // whatever the load returns.
        if (adapter.value.hasMore) viewModel.loadTransactions(++page)
    }

    /**
     * Unlike refreshData, this leaves page unchanged.
     */
    fun loadInitialData() {
        viewModel.loadTransactions(DEFAULT_PAGE)
    }

    override fun prepareData() {

    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return adapter.value
    }
}
