/*
 * Base for fragments that share one inflater, built lazily from the host activity. initViews is
 * final: it flattens the toolbar, if the layout has one, and then calls setupViews.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import com.app.pukka.ViewIds

abstract class BaseViewCacheFragment : BaseFragment() {

    protected val itemLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(hostActivity) }

    abstract fun setupViews()


    final override fun initViews(bundle: Bundle?) {
        requireView().findViewById<Toolbar>(ViewIds.toolbar)?.elevation  = 0f

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
