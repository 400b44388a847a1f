package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.model.UsersList

/**
 * The search screen's side of its user lists.
 */
interface UsersPredictionCallback {
    /** A user, from the results or the recent searches, was tapped. */
    fun onUsersShown(usersList: UsersList)

    /** A recent user's remove icon was tapped. */
    fun onUsersLoaded(usersList: UsersList)
}
