package com.app.pukka.views.dialgofragments

/**
 * Values shared by the share-link builders.
 */
object BalmaGlobals {
    /**
     * Domain prefix under which share links are shortened; the same domain as the event
     * thumbnail links.
     */
    const val SERVER_URL = "https://links.example"

    /**
     * Bundle id of the iOS app that the share links name in their iOS parameters.
     */
    const val IOS_BUNDLE_ID = "com.app.pukka"
}
