package com.app.pukka.views.fragments

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.ViewIds

/**
 * A screen built around one list (ViewIds.recyclerView): the subclass supplies the layout manager
 * and adapter, loads its data in refreshData (the first load too, and on pull to refresh when the
 * layout has ViewIds.swipeRefreshLayout) and the next page in onLoadMore, when the list is
 * scrolled to its end.
 */
abstract class BaseListFragment : BaseFragment() {

    abstract fun setupViews()

    abstract fun prepareData()

    abstract fun refreshData()

    /** null keeps the layout manager the layout declares. */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager?

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    open fun onLoadMore() {}

    final override fun initViews(savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        createLayoutManager()?.let { recyclerView.layoutManager = it }
        recyclerView.adapter = createAdapter()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) onLoadMore()
            }
        })
        val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener { refreshData() }
        getViewModel()?.refreshing?.observe(viewLifecycleOwner) { refreshing ->
            swipeRefreshLayout?.isRefreshing = refreshing == true
        }
        setupViews()
        prepareData()
        refreshData()
    }
}
