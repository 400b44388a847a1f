/*
 * Returns a new dd/MM/yyyy formatter with US locale on each call.
 */
package com.app.pukka.views.adapters2

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatProvider : () -> SimpleDateFormat {

    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("dd/MM/yyyy", Locale.US)
    }

}
