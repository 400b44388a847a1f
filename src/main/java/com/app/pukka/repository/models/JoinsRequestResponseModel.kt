/*
 * Response envelope whose nullable fields default to an empty JoinsData, an empty message and
 * status 0.
 */
package com.app.pukka.repository.models

data class JoinsRequestResponseModel(val data: JoinsData? = JoinsData(), val message: String? = "", val statusCode: Int? = 0)
