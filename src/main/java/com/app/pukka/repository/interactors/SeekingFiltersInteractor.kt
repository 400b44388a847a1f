package com.app.pukka.repository.interactors

/**
 * The seeking-filters requests' owner in UserViewModel; the requests themselves go straight to
 * RetrofitClient.apiService there.
 */
class SeekingFiltersInteractor
