/*
 * A minimal response that holds only a message, empty by default.
 */
package com.app.pukka.repository.models

data class PojoGeneral(val message:String = "")
