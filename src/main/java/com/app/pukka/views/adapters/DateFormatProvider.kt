/*
 * Returns a new US-locale day-month-year formatter on every call, so separate calls never share an
 * instance.
 */
package com.app.pukka.views.adapters

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatProvider: () -> SimpleDateFormat {
  override fun invoke() = SimpleDateFormat("d MMM, yyyy", Locale.US)
}
