/*
 * Supplies a new US-locale SimpleDateFormat with pattern "d MMM, yyyy" on each call.
 */
package com.app.pukka.views.adapters

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatFactory : () -> Any {
    override fun invoke(): Any {
        return SimpleDateFormat("d MMM, yyyy", Locale.US)
    }
}
