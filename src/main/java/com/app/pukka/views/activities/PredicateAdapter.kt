/*
 * Wraps a Kotlin function type as a java.util.function.Predicate that calls it.
 */
package com.app.pukka.views.activities

import java.util.function.Predicate

class PredicateAdapter<T>(val function: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T): Boolean {
        return function(t)
    }
}
