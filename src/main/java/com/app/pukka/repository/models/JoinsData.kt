/*
 * Wraps a nullable mutable list of Joinrs that starts empty.
 */
package com.app.pukka.repository.models

data class JoinsData(val data: MutableList<Joinrs>? = ArrayList())
