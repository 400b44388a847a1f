/*
 * A login response that carries UserData, a message and a status code, each with a default.
 */
package com.app.pukka.repository.models

data class PojoUserLogin(val data: UserData = UserData(),
                         val message: String = "",
                         val statusCode: Int = 0)
