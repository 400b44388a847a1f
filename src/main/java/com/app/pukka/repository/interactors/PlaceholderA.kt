/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package com.app.pukka.repository.interactors

class PlaceholderA
