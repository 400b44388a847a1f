/*
 * Receives the shortened dynamic link and starts a plain-text ACTION_SEND intent whose text is
 * that link, handing it to another app.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import com.google.firebase.dynamiclinks.ShortDynamicLink

class ShareLinkIntentLauncher(val fragment: GroupOptionsDialogFragment) :
    Function1<ShortDynamicLink, Unit> {
    override fun invoke(result: ShortDynamicLink) {
        val shortLink = result.shortLink
        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shortLink.toString())
            type = "text/plain"
        }
        fragment.startActivity(sharingIntent)
    }
}
