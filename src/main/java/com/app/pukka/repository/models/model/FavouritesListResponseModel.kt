package com.app.pukka.repository.models.model

/**
 * A page of users: favourites, nearby users or search results.
 */
data class FavouritesListResponseModel(
    val data: FavouritesListData = FavouritesListData(),
    val message: String = "",
    val statusCode: Int = 0
)
