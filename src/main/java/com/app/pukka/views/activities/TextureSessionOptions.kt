/*
 * Session options that make the OpenTok SDK render streams into TextureViews.
 */
package com.app.pukka.views.activities

import com.opentok.android.Session

class TextureSessionOptions : Session.SessionOptions() {
    override fun useTextureViews(): Boolean = true
}
