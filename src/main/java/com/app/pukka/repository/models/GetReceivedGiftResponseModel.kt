/*
 * Response envelope for received gifts; the defaults allow a no-argument instance.
 */
package com.app.pukka.repository.models

data class GetReceivedGiftResponseModel(
    val data: ReceivedGiftData = ReceivedGiftData(),
    val message:          String = "",
    val statusCode:       Int = 0
)
