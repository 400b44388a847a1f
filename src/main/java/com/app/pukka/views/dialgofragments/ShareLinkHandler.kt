/*
 * Receives a generated short dynamic link and shares its text through a plain-text ACTION_SEND
 * intent started from the event options dialog fragment.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.ShortDynamicLink

class ShareLinkHandler(val fragment: EventOptionsDialogFragment) : Function1<ShortDynamicLink, Unit> {
    override fun invoke(shortDynamicLink: ShortDynamicLink) {
        val shortLink: Uri? = shortDynamicLink.shortLink
        val link = shortLink.toString()
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link)
        sharingIntent.type = "text/plain"
        // The send intent is started directly, without a chooser wrapped around it.
        fragment.startActivity(sharingIntent)
    }
}
