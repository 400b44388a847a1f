/*
 * Holds an error as a resource id and/or message, both optional.
 */
package com.app.pukka.repository.models

data class RetrofitErrorMessage(
    val errorResId: Int? = null,
    val errorMessage: String? = null,
)
