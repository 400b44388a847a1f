package com.app.pukka.utils

import android.content.res.Resources

/** This many dp in pixels on this screen. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
