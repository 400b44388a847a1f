/*
 * One join entry with a nullable Id, connection id and favourite flag, defaulting to Id(), an
 * empty string and false.
 */
package com.app.pukka.repository.models

data class Joinrs(val _id: Id? = Id(),
                  val connectionId: String? = "",
                  val isFavourite: Boolean? = false)
