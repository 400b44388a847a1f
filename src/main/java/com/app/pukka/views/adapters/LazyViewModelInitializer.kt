/*
 * Creates a new NavigationItemsAdapter for the host's fragment each time it is invoked.
 */
package com.app.pukka.views.adapters

class LazyViewModelInitializer(val host: NavigationAdapter) : Function0<NavigationItemsAdapter> {
    override fun invoke(): NavigationItemsAdapter = NavigationItemsAdapter(host.fragment)
}
