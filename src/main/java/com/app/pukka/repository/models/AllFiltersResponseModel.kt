/*
 * Response body for all filters: filter data, message, status code.
 */
package com.app.pukka.repository.models

data class AllFiltersResponseModel(
        val data: FiltersData,
        val message: String,
        val statusCode: Int
)
