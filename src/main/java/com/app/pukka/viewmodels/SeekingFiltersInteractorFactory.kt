/*
 * Supplies a new SeekingFiltersInteractor on each call, for use as a lazy initializer.
 */
package com.app.pukka.viewmodels

import com.app.pukka.repository.interactors.SeekingFiltersInteractor

object SeekingFiltersInteractorFactory : () -> SeekingFiltersInteractor {
    override fun invoke() = SeekingFiltersInteractor()
}
