package com.app.pukka.views.fragments

/**
 * A screen whose layout has a collapsing app bar (ViewIds.appBarLayout). A d1 runnable of kind 3
 * posted for it expands that bar again.
 */
abstract class AppBarFragment : BaseFragment() {
    companion object {
        const val defaultIndex = 0
    }
}
