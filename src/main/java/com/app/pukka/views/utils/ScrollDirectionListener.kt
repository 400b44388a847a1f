package com.app.pukka.views.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * A scroll listener for a list; subclasses react to the scrolling they need.
 */
abstract class ScrollDirectionListener : RecyclerView.OnScrollListener()
