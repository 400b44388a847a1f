package com.app.pukka.views.interfaces

/**
 * The live stream screen's side of its lists and dialogs.
 */
interface LiveStreamListener {
    /** The invite was turned down. */
    fun onCancel()

    /** A comment's author, by user id, was tapped. */
    fun onFailure(userId: String)

    /** The invite dialog was shown. */
    fun onShow()

    /** A commenter, by user id, was tapped. */
    fun onUserClicked(userId: String)
}
