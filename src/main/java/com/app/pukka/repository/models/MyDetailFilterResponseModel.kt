package com.app.pukka.repository.models

/**
 * The user's own filters and the ones they seek, from filters/getTwoFliter.
 */
data class MyDetailFilterResponseModel(
    val data: FilterData = FilterData(),
    val message: String = "",
    val statusCode: Int = 0
)
