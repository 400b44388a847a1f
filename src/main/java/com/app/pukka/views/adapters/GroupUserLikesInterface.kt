/*
 * A likes-list click passes the selected user's id as a string to this callback.
 */
package com.app.pukka.views.adapters

interface GroupUserLikesInterface {
    fun onUserLikeSelected(userId:String)
}
