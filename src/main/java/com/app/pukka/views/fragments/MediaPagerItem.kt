/*
 * Subclasses ScrollDirectionListener without overrides, only keeping an EventListFragment
 * reference.
 */
package com.app.pukka.views.fragments

import com.app.pukka.views.utils.ScrollDirectionListener

class MediaPagerItem(val parent: EventListFragment) : ScrollDirectionListener()
