/*
 * Builds a new "d MMM, yyyy" US-locale SimpleDateFormat each time it is invoked.
 */
package com.app.pukka.views.adapters

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatInitializer : () -> SimpleDateFormat {
    override operator fun invoke() = SimpleDateFormat("d MMM, yyyy", Locale.US)
}
