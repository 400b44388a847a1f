// Stand-in for firebase-dynamic-links-ktx (com.google.firebase.dynamiclinks.ktx), not served by the
// registry: the Kotlin helpers the app calls, each delegating to the served Java API of
// firebase-dynamic-links (FirebaseDynamicLinks, DynamicLink.Builder and its parameter builders).
// Google's short-link server can't be had here: a short link is answered on the device with the
// long link the builder makes (a shortener that keeps the long form).
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.ktx.Firebase

/** The FirebaseDynamicLinks instance of the default FirebaseApp. */
val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

/** Builds a DynamicLink.AndroidParameters for this app's package and sets it on the builder. */
fun DynamicLink.Builder.androidParameters(init: DynamicLink.AndroidParameters.Builder.() -> Unit) {
    val builder = DynamicLink.AndroidParameters.Builder()
    builder.init()
    setAndroidParameters(builder.build())
}

/** Builds a DynamicLink.AndroidParameters for the given package and sets it on the builder. */
fun DynamicLink.Builder.androidParameters(packageName: String, init: DynamicLink.AndroidParameters.Builder.() -> Unit) {
    val builder = DynamicLink.AndroidParameters.Builder(packageName)
    builder.init()
    setAndroidParameters(builder.build())
}

/** Builds a DynamicLink.IosParameters for the given bundle id and sets it on the builder. */
fun DynamicLink.Builder.iosParameters(bundleId: String, init: DynamicLink.IosParameters.Builder.() -> Unit) {
    val builder = DynamicLink.IosParameters.Builder(bundleId)
    builder.init()
    setIosParameters(builder.build())
}

/** Builds a DynamicLink.SocialMetaTagParameters and sets it on the builder. */
fun DynamicLink.Builder.socialMetaTagParameters(init: DynamicLink.SocialMetaTagParameters.Builder.() -> Unit) {
    val builder = DynamicLink.SocialMetaTagParameters.Builder()
    builder.init()
    setSocialMetaTagParameters(builder.build())
}

/** Builds a long DynamicLink. */
fun FirebaseDynamicLinks.dynamicLink(init: DynamicLink.Builder.() -> Unit): DynamicLink {
    val builder = createDynamicLink()
    builder.init()
    return builder.buildDynamicLink()
}

/** Asks for a short link. */
fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLink.Builder.() -> Unit): Task<ShortDynamicLink> {
    val builder = createDynamicLink()
    builder.init()
    return shortened(builder.buildDynamicLink())
}

/** Asks for a short link with the given path length option (ShortDynamicLink.Suffix). */
fun FirebaseDynamicLinks.shortLinkAsync(suffix: Int, init: DynamicLink.Builder.() -> Unit): Task<ShortDynamicLink> {
    val builder = createDynamicLink()
    builder.init()
    return shortened(builder.buildDynamicLink())
}

private fun shortened(link: DynamicLink): Task<ShortDynamicLink> =
    Tasks.forResult(object : ShortDynamicLink {
        override fun getShortLink(): Uri = link.uri
        override fun getPreviewLink(): Uri? = null
        override fun getWarnings(): List<ShortDynamicLink.Warning> = emptyList()
    })
