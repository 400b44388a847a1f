/*
 * Creates a new US-locale formatter for day, short month and year text on every call.
 */
package com.app.pukka.views.adapters

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatProvider2 : Function0<SimpleDateFormat> {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("d MMM, yyyy", Locale.US)
    }
}
