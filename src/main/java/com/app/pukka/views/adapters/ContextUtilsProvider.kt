/*
 * Builds a UiMessenger from the NearByAdapter fragment's context; requireContext throws if the
 * fragment is detached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.utils.UiMessenger

class ContextUtilsProvider(private val adapter: NearByAdapter) : Function0<UiMessenger> {
  override fun invoke() = UiMessenger(adapter.fragment.requireContext())
}
