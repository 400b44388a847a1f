/*
 * Creates a fresh dd/MM/yyyy formatter with US locale on every call.
 */
package com.app.pukka.views.adapters2

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatProvider2 : () -> SimpleDateFormat {
    override fun invoke() = SimpleDateFormat("dd/MM/yyyy", Locale.US)
}
