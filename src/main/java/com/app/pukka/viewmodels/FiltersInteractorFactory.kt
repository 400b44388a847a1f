/*
 * Supplies a new FiltersInteractor on each call, for use as a lazy initializer.
 */
package com.app.pukka.viewmodels

import com.app.pukka.repository.interactors.FiltersInteractor

object FiltersInteractorFactory : () -> FiltersInteractor {
    override fun invoke() = FiltersInteractor()
}
