/*
 * A mutable holder that pairs a participant's View and name with an id, a video flag and a
 * container Size.
 */
package com.app.pukka.repository.models

import android.util.Size
import android.view.View

class Participants(
    var view: View,
    var name: String,
    var id: String = "",
    var isVideo: Boolean = false,
    var containerSize: Size
)
