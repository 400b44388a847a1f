/*
 * Callback that takes a shortened dynamic link and starts a plain-text ACTION_SEND intent from the
 * story dialog. A null shortLink is sent as the text "null".
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.ShortDynamicLink

class ShareLinkAction(private val host: StoryDialogFragment) : (ShortDynamicLink) -> Unit {
    override fun invoke(link: ShortDynamicLink) {
        val shortLink: Uri? = link.shortLink
        val sharedLink = shortLink.toString()
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedLink)
        sharingIntent.type = "text/plain"
        host.startActivity(sharingIntent)
    }
}
