package com.app.pukka.repository.models.model

/**
 * The users of a FavouritesListResponseModel; empty when none came.
 */
data class FavouritesListData(
    val users: List<UsersList> = arrayListOf()
)
